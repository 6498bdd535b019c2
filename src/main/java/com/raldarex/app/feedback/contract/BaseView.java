/*
 * Callbacks a presenter uses to hand complaint lists and delete results to the screen.
 */
package com.raldarex.app.feedback.contract;

import com.raldarex.db.bean.UserComplaint;

import java.util.List;

public interface BaseView {
    void attachPresenter(BasePresenter2 presenter);

    void showDeleteResult(Boolean result);

    void showComplaints(List<UserComplaint> complaints);
}
