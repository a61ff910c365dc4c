/*
 * Enum of item categories, each holding a numeric code and a MessageType. Stored category ints map
 * back through fromCode, and message types map back through fromLibraryType. Both lookups scan the
 * constants in declaration order and return UNDEFINED when nothing matches.
 */
package com.kakao.talk.db.model;

import com.kakao.talk.config.MessageType;

public enum ItemCategory
{
  UNDEFINED(0, MessageType.UNDEFINED),
  EMOTICON(11, MessageType.AnimatedEmoticon),
  THEME(22, MessageType.UNDEFINED),
  AVATAR(33, MessageType.Avatar),
  STICKER(44, MessageType.Sticker);

  private int code;
  private MessageType libraryType;

  private ItemCategory(int code, MessageType libraryType) {
    this.code = code;
    this.libraryType = libraryType;
  }

  /**
   * Unknown codes fall back to UNDEFINED. For example, 22 returns THEME and 5 returns UNDEFINED.
   */
  public static ItemCategory fromCode(int code)
  {
    for (ItemCategory cat : values()) {
      if (cat.code == code) {
        return cat;
      }
    }
    return UNDEFINED;
  }

  /**
   * THEME shares MessageType.UNDEFINED with UNDEFINED. Because UNDEFINED is declared first, that
   * type always resolves to UNDEFINED and never to THEME.
   */
  public static ItemCategory fromLibraryType(MessageType libraryType)
  {
    for (ItemCategory cat : values()) {
      if (cat.libraryType == libraryType) {
        return cat;
      }
    }
    return UNDEFINED;
  }

  public final int getCode()
  {
    return this.code;
  }

  public final int getValue()
  {
    return getCode();
  }

  public final MessageType getLibraryType()
  {
    return this.libraryType;
  }
}
