package com.raldarex.common.task;

/** How a background task ended. */
public enum TaskState {
    SUCCESS,
    FAILED,
    CANCEL
}
