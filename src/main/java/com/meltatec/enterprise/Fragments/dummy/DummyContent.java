/*
 * Holds a fixed sample list of 25 items, built once when the class loads, with ids "1" to "25" and
 * contents "Item 1" to "Item 25".
 */
package com.meltatec.enterprise.Fragments.dummy;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表模板的示例数据，供 EventItemFragment 展示
 */
public class DummyContent {

    /**
     * 示例项目列表
     */
    public static final List<DummyItem> ITEMS = new ArrayList<>();

    static {
        // Counting from 1 to 25 inclusive makes each id equal the number shown in its content.
        for (int i = 1; i <= 25; i++) {
            ITEMS.add(new DummyItem(String.valueOf(i), "Item " + i));
        }
    }

    /**
     * 一个示例项目
     */
    public static class DummyItem {
        public final String id;
        public final String content;

        public DummyItem(String id, String content) {
            this.id = id;
            this.content = content;
        }
    }
}
