package com.sina.sinaraider.fragment;

/**
 * A styled stretch of the simple editor's text: where it starts and ends, and the span on it.
 */
class EditorIndicator {
    int start;
    int end;
    Object span;
}
