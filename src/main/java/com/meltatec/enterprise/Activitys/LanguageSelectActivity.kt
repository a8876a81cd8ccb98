/*
 * Lets the user pick one of four app languages from a list and applies the choice when the title
 * bar's save action is pressed. The list index links the parts: loadLanguageNames fills the rows
 * as 0 simplified Chinese, 1 English, 2 Spanish and 3 traditional Chinese. Both the start-up
 * lookup and the save action map locales to those same indices. Tapping a row only moves the
 * adapter's highlight, and setLocale runs only on save.
 */
package com.meltatec.enterprise.Activitys

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ListView
import com.meltatec.enterprise.R
import com.meltatec.enterprise.adapters.TimeSelectAdapter2
import com.meltatec.enterprise.utils.ContextUtils
import com.tencent.qcloud.ui.TemplateTitle
import java.util.ArrayList
import java.util.Locale

class LanguageSelectActivity : AppCompatActivity() {

    private var languageList: ListView? = null
    private var titleBar: TemplateTitle? = null
    private var languageAdapter: TimeSelectAdapter2? = null
    /**
     * Row labels; their order must match the index-to-locale mapping in the save action and in
     * onCreate.
     */
    private val languageNames = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_select)
        languageList = findViewById(R.id.selet_listview)
        languageList?.setOnItemClickListener { adapterView, view, i, l ->
            selectLanguage(i)
        }
        titleBar = findViewById(R.id.language_title)
        languageAdapter = TimeSelectAdapter2(this, languageNames)
        titleBar?.setMoreTextContext(resources.getString(R.string.save))
        titleBar?.setMoreTextAction {
            // A negative position is clamped to 0, so saving with no highlight picks simplified
            // Chinese; a null adapter makes the !! throw.
            var selectedIndex = getAdapter()?.selectedPosition!!
            if (selectedIndex < 0) {
                selectedIndex = 0
            }
            selectLanguage(selectedIndex)
            // languageChanged is cleared before the new locale is applied.
            ContextUtils.languageChanged = false
            if (selectedIndex == 0) {
                ContextUtils.setLocale(this, ContextUtils.simplifiedChinese)
            } else if (selectedIndex == 1) {
                ContextUtils.setLocale(this, ContextUtils.english)
            } else if (selectedIndex == 2) {
                ContextUtils.setLocale(this, ContextUtils.spanish)
            } else if (selectedIndex == 3) {
                ContextUtils.setLocale(this, ContextUtils.traditionalChinese)
            }
        }
        languageList?.adapter = languageAdapter
        // Filled after the adapter is attached; selectLanguage below calls notifyDataSetChanged,
        // which makes the rows appear.
        loadLanguageNames()
        // With no saved choice, the system locale is used, and Locale.US is mapped to the english
        // constant so it matches the when below; for example, a device set to en_US highlights row
        // 1.
        var currentLanguage = ContextUtils.getSavedLocale(this)
        if (currentLanguage == null) {
            currentLanguage = ContextUtils.getSystemLocale(this)
            if (currentLanguage == Locale.US) {
                currentLanguage = ContextUtils.english
            }
        }
        // Any locale outside the four constants falls back to row 0.
        selectLanguage(when (currentLanguage) {
            ContextUtils.english -> 1
            ContextUtils.simplifiedChinese -> 0
            ContextUtils.spanish -> 2
            ContextUtils.traditionalChinese -> 3
            else -> 0
        })
    }

    /**
     * Only moves the highlight; the locale itself changes on save.
     */
    fun selectLanguage(index: Int) {
        languageAdapter?.selectedPosition = index
        languageAdapter?.notifyDataSetChanged()
    }

    fun loadLanguageNames() {
        languageNames.add("简体中文")
        languageNames.add("English")
        languageNames.add("Español")
        languageNames.add("繁體中文")
    }

    fun getAdapter(): TimeSelectAdapter2? {
        return languageAdapter
    }
}
