/*
 * Builds a localized sentence from a header and a list of names. Names are joined with commas, the
 * last one follows a conjunction that depends on the locale, and each name gets the same resource
 * suffix. Both public methods read strings from the application resources and share the
 * conjunction helper. Each ends by passing the header and the joined list to one two-argument
 * format resource. formatList can put one extra resource string before the names, while
 * formatCapitalizedList uses that same string, title-cased, as its header.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.content.res.Resources;

import com.kakao.talk.application.GlobalApplication;

import java.util.Locale;
import org.apache.commons.lang3.StringUtils;

public final class ListTextFormatter {
    /**
     * Returns the conjunction padded for the current language: a trailing space for Korean, no
     * padding for Japanese or Chinese, and spaces on both sides otherwise. A blank resource gives
     * an empty string, so no stray spaces appear.
     */
    private static String getListConjunction() {
        Context context = GlobalApplication.getInstance();
        Resources resources = context.getResources();
        String code = Locale.getDefault().getLanguage();
        String listConjunction = resources.getString(2131558701);
        if (StringUtils.isBlank(listConjunction)) {
            return "";
        }
        if ("ko".equals(code)) {
            listConjunction = listConjunction + " ";
        } else {
            // These languages join the last item without surrounding spaces
            if ("ja".equals(code) || "zh".equalsIgnoreCase(code) || "zh_TW".equalsIgnoreCase(code) || "zh_CN".equalsIgnoreCase(code)) {
                return listConjunction;
            }
            listConjunction = " " + listConjunction + " ";
        }
        return listConjunction;
    }

    /**
     * Example with names A, B, C, blurred false, the per-name suffix ignored and conjunction " and
     * ": i=0 adds "A, ", i=1 adds "B" with no comma because it is second to last, and i=2 adds "
     * and C", giving "A, B and C". A single unblurred name gets no conjunction.
     */
    public static String formatList(String headerText, String[] names, boolean blurred) {
        Context context = GlobalApplication.getInstance();
        Resources resources = context.getResources();
        StringBuilder sb = new StringBuilder();
        int count = names.length;
        String listConjunction = getListConjunction();
        String comma = ", ";
        // The header gets the same suffix that follows every name.
        headerText += resources.getString(2131558700);
        // When blurred, the extra string leads the list and takes a comma only if at least two
        // names follow. With one name the result is that string, the conjunction, then the name,
        // because a blurred list always puts the conjunction before its last name. With no names,
        // the extra string is the whole list.
        if (blurred && count > 0) {
            sb.append(resources.getString(2131558702));
            if (count > 1) {
                sb.append(comma);
            }
        } else if (blurred && count == 0) {
            sb.append(resources.getString(2131558702));
        }
        for (int i = 0; i < count; i++) {
            String displayName = names[i];
            if (i == count - 1) {
                if (blurred) {
                    sb.append(listConjunction);
                } else if (count > 1) {
                    sb.append(listConjunction);
                }
                sb.append(displayName);
                sb.append(resources.getString(2131558700));
            } else {
                sb.append(displayName);
                sb.append(resources.getString(2131558700));
                if (i != count - 2) {
                    sb.append(comma);
                }
            }
        }
        return resources.getString(2131558703, headerText, sb.toString());
    }

    public static String formatCapitalizedList(String[] itemList) {
        Context context = GlobalApplication.getInstance();
        Resources resources = context.getResources();
        int number = itemList.length;
        String listConjunction = getListConjunction();
        String headerText = resources.getString(2131558702);
        if (!StringUtils.isEmpty(headerText)) {
            // Title-cases the first character and every character that follows whitespace, so "foo
            // bar" becomes "Foo Bar"; all other characters stay as they are.
            char[] arr = headerText.toCharArray();
            boolean capitalizeNext = true;
            for (int i = 0; i < arr.length; i++) {
                char ch = arr[i];
                if (Character.isWhitespace(ch)) {
                    capitalizeNext = true;
                } else {
                    if (capitalizeNext) {
                        arr[i] = Character.toTitleCase(ch);
                        capitalizeNext = false;
                    }
                }
            }
            headerText = new String(arr);
        }
        StringBuilder sb = new StringBuilder();
        // Joins the items the same way as formatList without the blurred prefix, so the
        // conjunction appears only when there are at least two items.
        for (int i = 0; i < number; i++) {
            String name = itemList[i];
            if (i == number - 1) {
                if (number > 1) {
                    sb.append(listConjunction);
                }
                sb.append(name);
                sb.append(resources.getString(2131558700));
            } else {
                sb.append(name);
                sb.append(resources.getString(2131558700));
                if (i != number - 2) {
                    sb.append(", ");
                }
            }
        }
        return resources.getString(2131558703, headerText, sb.toString());
    }
}
