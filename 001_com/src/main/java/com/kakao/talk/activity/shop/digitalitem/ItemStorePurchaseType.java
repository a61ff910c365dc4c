/*
 * Purchase kinds with fixed integer codes 1 to 4. getValue and fromValue convert between a kind
 * and its code.
 */
package com.kakao.talk.activity.shop.digitalitem;

public enum ItemStorePurchaseType {
    
    BUY(1),
    
    GIFT(2),
    
    TRIAL(3),
    
    PROVIDE(4);
    
    private int value;

    private ItemStorePurchaseType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Maps a code back to its kind. For example, 3 gives TRIAL.
     */
    public static ItemStorePurchaseType fromValue(int value) {
        switch (value) {
            case 1:
                return BUY;
            case 2:
                return GIFT;
            case 3:
                return TRIAL;
            case 4:
                return PROVIDE;
            // Unknown codes such as 0 or 5 map to BUY rather than failing.
            default:
                return BUY;
        }
    }
}
