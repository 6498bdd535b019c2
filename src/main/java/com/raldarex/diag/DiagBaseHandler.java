package com.raldarex.diag;

import app.task.TaskCallbackAdapter;

/**
 * 处理类被应用程式继承,使它实现自己的一套处理
 * */

public abstract class DiagBaseHandler extends TaskCallbackAdapter {
}
