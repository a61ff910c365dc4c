/*
 * Reads an XML file of item elements into a ColorStateList, pairing each item's color with a state
 * spec built from its other attributes. Items are gathered into fixed-size arrays while
 * pull-parsing and then trimmed to the number found. Any failure, including a color not starting
 * with "#", logs a warning, deletes the file and returns null. The input stream is closed on every
 * path by the finally block.
 */
package com.kakao.talk.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Xml;

import com.kakao.skeleton.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;

public final class ColorStateListParser {
    public static ColorStateList loadColorStateList(File file) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new InputStreamReader(inputStream));
            AttributeSet attributeSet = Xml.asAttributeSet(parser);
            int colorCount = 0;
            int itemCount = 0;
            // Holds at most 20 items; a 21st raises an index error, which the catch below turns
            // into deleting the file and returning null.
            int[] colors = new int[20];
            int[][] stateSpecs = new int[20][];
            int eventType = parser.getEventType();
            // Runs until the parser reports event 1; any event other than 2 just advances the
            // parser.
            while (eventType != 1) {
                String name = parser.getName();
                if (eventType != 2) {
                    eventType = parser.next();
                    continue;
                }
                if (eventType == 3 && name.equalsIgnoreCase("selector")) {
                    break;
                }
                if (name.equalsIgnoreCase("item")) {
                    int stateCount = 0;
                    int attributeCount = attributeSet.getAttributeCount();
                    // Sized for every attribute but one, so each item is expected to carry exactly
                    // one color attribute and the rest as states.
                    int[] stateSpec = new int[attributeCount - 1];
                    for (int index = 0; index < attributeCount; index++) {
                        String attributeName = parser.getAttributeName(index);
                        // Android state attribute ids; a negative id means the state is false
                        int state = 16843245;
                        String attributeValue = parser.getAttributeValue(index);
                        if (attributeName.equalsIgnoreCase("color")) {
                            if (!attributeValue.startsWith("#")) {
                                Logger.warn("++ invalid format!");
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                                return null;
                            }
                            // Colors are stored in item order, so colors[i] pairs with
                            // stateSpecs[i] only while each item has a single color.
                            colors[colorCount] = Color.parseColor(attributeValue);
                            colorCount++;
                        } else {
                            // Attribute names not matched below keep the default id set just
                            // above.
                            if (attributeName.equalsIgnoreCase("state_checked")) {
                                state = 16842912;
                            } else if (attributeName.equalsIgnoreCase("state_selected")) {
                                state = 16842913;
                            } else if (attributeName.equalsIgnoreCase("state_focused")) {
                                state = 16842908;
                            } else if (attributeName.equalsIgnoreCase("state_pressed")) {
                                state = 16842919;
                            }
                            // Any value other than "true" (case-insensitive) stores the negated
                            // id, marking that state as required to be false.
                            if (!attributeValue.equalsIgnoreCase("true")) {
                                state = -state;
                            }
                            stateSpec[stateCount] = state;
                            stateCount++;
                        }
                    }
                    stateSpecs[itemCount] = stateSpec;
                    itemCount++;
                }
                eventType = parser.next();
            }
            // Trims both arrays to the items actually read; an empty selector yields a
            // ColorStateList with no entries.
            int[] itemColors = new int[itemCount];
            int[][] itemStateSpecs = new int[itemCount][];
            System.arraycopy(colors, 0, itemColors, 0, itemCount);
            System.arraycopy(stateSpecs, 0, itemStateSpecs, 0, itemCount);
            return new ColorStateList(itemStateSpecs, itemColors);
        } catch (Exception e) {
            Logger.warn(e);
            if (file != null && file.exists()) {
                file.delete();
            }
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.warn(e);
                }
            }
        }
    }
}
