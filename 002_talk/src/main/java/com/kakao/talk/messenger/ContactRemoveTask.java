/*
 * Network callback that, on a successful reply, has ContactStore delete the friends in the set
 * captured at construction, then returns true.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.image.ResponseCallback;
import com.kakao.talk.net.ApiResponse;

import java.util.Set;

final class ContactRemoveTask extends ResponseCallback {
   private ContactStore owner;
   private Set contacts;

   ContactRemoveTask(ContactStore owner, Set contacts) {
      super();
      this.owner = owner;
      this.contacts = contacts;
   }

   @Override
   public final boolean onSuccess(ApiResponse response) {
      this.owner.deleteFriends(this.contacts);
      return true;
   }
}
