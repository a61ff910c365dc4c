package com.kakao.talk.messenger;

/**
 * 카까오톡 이모티콘 객체.
 */
public final class Emoticon {
    // 이모티콘 정보 : id, count, lastUse
    int     id;
    int     count               =   0;
    long    lastUsed;

    // id 와 표현할 이미지와 같이 맵핑하기 위한 리소스 아이디를 담고 있다.
    private int resId;

    private String name;

    /**
     * @param id 저장할 이모티콘 id
     * @param count 저장할 사용 갯수
     * @param lastUsed 저장할 사용 시각
     */
    public Emoticon(int id, int count, long lastUsed) {
        this.id = id;
        resId = EmoticonId.fromId(id).getResourceId();
        name = EmoticonId.fromId(id).getName();

        this.count = count;
        this.lastUsed = lastUsed;
    }

    /**
     * 이 이모티콘의 resource id 를 반환한다.
     *
     * @return int 이 이모티콘의 resource id
     */
    public final int getResId() {
        return resId;
    }

    /**
     * 이 이모티콘의 이름을 반환한다.
     *
     * @return String 이 이모티콘의 이름
     */
    public final String getName() {
        return name;
    }

    /**
     * 이 이모티콘과 사용 기록과 최근 사용시간을 제외한 다른 이모티콘이 같은지 비교한다.
     *
     * @param obj Object
     * @return boolean 같으면 true
     */
    @Override
    public final boolean equals(Object obj) {
        if(this.id == ((Emoticon) obj).id)  // 단. 작성시각과 사용 횟수는 비교하지 않는다.
            return true;

        return false;   // 같은 이모티콘이 아니다.
    }
}
