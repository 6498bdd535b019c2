/*
 * Builds the reply for a single-input screen, carrying the typed text and the chosen options
 * together with action 4 and the caller's type and visual ids. The constructor hands over the
 * options as an array. The feedback converts that array into the list serialised under SES, while
 * the text goes under INS.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <pre>
 *     desc   : 单独输入类型模块回传
 * </pre>
 */
public class SingleInputReplyData extends BaseReplyData<SingleInputReplyData.FeedbackData> {

    public SingleInputReplyData(String uiType, String visualId, String subVisualId, String input, String[] selectItems) {

        FeedbackData feedbackData = new FeedbackData();
        feedbackData.setAction(4);
        feedbackData.setUiType(uiType);
        feedbackData.setSubVisualId(subVisualId);
        feedbackData.setVisualId(visualId);

        feedbackData.setInput(input);
        feedbackData.setSelectItem(selectItems);


        setFeedbackData(feedbackData);
    }


    public static class FeedbackData extends BaseFeedbackData {

        @JsonProperty("INS")
        private String input;
        @JsonProperty("SES")
        private List<String> selectItem;

        public String getInput() {
            return input;
        }

        public List<String> getSelectItem() {
            return selectItem;
        }

        public void setInput(String input) {
            this.input = input;
        }

        public void setSelectItem(List<String> selectItem) {
            this.selectItem = selectItem;
        }

        /**
         * Kept out of Jackson's property binding so that only the List setter maps SES. A null
         * array gives an empty list, and elements are copied in order; for example, {"a","b"}
         * becomes [a, b].
         */
        @JsonIgnore
        public void setSelectItem(String[] selectItem){
            List<String> list = new ArrayList<>();
            if(selectItem != null){
                for (String s : selectItem) {
                    list.add(s);
                }
            }
            setSelectItem(list);
        }
    }
}
