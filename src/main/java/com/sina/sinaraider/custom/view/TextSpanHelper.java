/*
 * An empty class with no fields and a constructor that does nothing.
 */
package com.sina.sinaraider.custom.view;

/**
 * 编辑器的文字样式辅助对象，EditorFragment 持有一个实例，目前不提供操作。
 */
public class TextSpanHelper {

    public TextSpanHelper() {
    }
}
