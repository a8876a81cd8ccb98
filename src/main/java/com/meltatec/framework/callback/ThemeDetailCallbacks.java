/*
 * View contract with one hook that receives a theme's prizes grouped by Integer key, its
 * ThemeInfo, and its standards keyed by String.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.PrizeObjectInfo;
import com.meltatec.framework.models.ThemeInfo;

import java.util.List;
import java.util.Map;

public interface ThemeDetailCallbacks {
    interface Tag {
    }

    interface Callback extends BaseCallback<Tag> {
        void showThemeDetail(Map<Integer, List<PrizeObjectInfo>> prizes, ThemeInfo themeInfo, Map<String, EventStandardInfo> standards);
    }

}
