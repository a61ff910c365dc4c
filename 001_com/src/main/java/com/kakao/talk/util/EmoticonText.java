/*
 * Turns text into a spannable in which recognized emoticon tokens show as scaled images. It uses
 * the parse results of the WordBreaker base class, with the ResourceIdMap as its rule set. The
 * base parse must have run before toSpannedText, lastChunk or buildChunks read its chunks, tokens
 * and match counts. The shared pixel size is computed once, when the class loads.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.widget.FlexibleImageSpan;

import java.util.List;

/**
 * 이모티콘 텍스트를 좀더 손쉽게 처리
 */
public final class EmoticonText extends WordBreaker {
  /**
   * 이모티콘 사이즈
   */
  public static int emoticonSize = 0;

  /**
   * 이모티콘 rule
   */
  private ResourceIdMap emoticonSet;

  public EmoticonText(String text, ResourceIdMap emoticonSet) {
    super(text, (byte) 0);
    this.emoticonSet = emoticonSet;
  }

  @Override
  protected ResultProvider getRules() {
    return emoticonSet;
  }

  /**
   * 문장 내 이모티콘을 찾아 스마일리 이미지로 변환한다
   *
   * @param context   context
   * @param textScale 스마일리 사이즈를 얻기 위한 텍스트 스케일링 인자
   * @return 스마일리 이미지가 적용된 텍스트
   */
  public CharSequence toSpannedText(Context context, float textScale) {
    SpannableStringBuilder builder = new SpannableStringBuilder();

    // With no parsed chunk it returns an empty string rather than the builder.
    if (this.getChunkCount() == 0) {
      return "";
    }

    final List<TypedContent> contents = getFirstChunk().getItems();
    final int contentCount = contents.size();
    // The cast truncates: a scale of 1.5 with a size of 99 gives 148.
    final int scaledEmoticonSize = (int) (textScale * emoticonSize);
    Thread.yield();

    int emoticonCount = 0;
    for (int i = 0; i < contentCount; i++) {
      SystemClock.sleep(0);
      final TypedContent content = contents.get(i);
      final int start = builder.length();
      // Text is appended before the type check, so a SMILEY whose lookup gives -1 stays as plain
      // characters.
      builder.append(content.getText());
      if (content.getType() == ContentType.SMILEY) {
        final int smileyResId = emoticonSet.getValue(content.getText());
        if (smileyResId != -1) {
          emoticonCount++;
          // Past the cap the emoticon stays as text; only the first maxImageSpans found emoticons
          // get image spans.
          if (emoticonCount <= maxImageSpans) {
            builder.setSpan(new FlexibleImageSpan(context, smileyResId, scaledEmoticonSize, scaledEmoticonSize), start, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
      }
    }

    return builder;
  }

  private int maxImageSpans = 250;

  @Override
  public void parse() {
    super.parse();
  }

  public boolean lastChunk() {
    return getMatchCount() > 0;
  }

  public boolean buildChunks() {
    // True only when parsing yields exactly one token and that token is one match.
    if (getTokens().size() == 1 && getMatchCount() == 1) { // 텍스트 전체가 이모티콘 하나인 경우
      return true;
    } else {
      return false;
    }
  }

  /** True when the whole text is one emoticon. */
  public boolean isEmoticonOnly() {
    return buildChunks();
  }

  static {
    GlobalApplication.getInstance();
    emoticonSize = DisplayUtil.baseToPx(33);
    Logger.debug("emoticonSize:%s", emoticonSize);
  }
}
