package com.kakao.talk.shop.model;

/**
 * A box of the user's store items (the item box pages of the store), as EmoticonManager holds
 * them beside the shop items.
 */
public final class ItemBox {
}
