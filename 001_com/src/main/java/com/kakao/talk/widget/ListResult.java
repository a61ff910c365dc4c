package com.kakao.talk.widget;

import java.util.List;

/**
 * success is false only from empty(), where both lists are null; of() stores its first argument in
 * first and its second in second.
 */
final class ListResult
{
    public final boolean success;
    public final List<Object> second;
    public final List<Object> first;

    // 해당 부분의 접근을 막아 팩토리 메서드 사용을 강제
    private ListResult( boolean success, List<Object> first, List<Object> second )
    {
        this.success = success;
        this.first = first;
        this.second = second;
    }


    /**
     * 리스트 없이 실패를 나타내는 결과를 리턴
     */
    public static ListResult empty()
    {
        return new ListResult( false, null, null );
    }

    /**
     * 두 리스트를 담은 성공 결과를 리턴
     */
    public static ListResult of( List<Object> selectedIntroItems, List<Object> introItems )
    {
        return new ListResult( true, selectedIntroItems, introItems );
    }
}
