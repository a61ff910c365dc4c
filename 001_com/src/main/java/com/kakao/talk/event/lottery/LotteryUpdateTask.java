/*
 * When the DB task queue runs it, writes back to storage the item's chat log whose attachment
 * markApplied has just changed, then returns TRUE.
 */
package com.kakao.talk.event.lottery;

import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.ChatLogRepository;

final class LotteryUpdateTask extends HeavyTask {

    final OtherLotteryItem owner;

    LotteryUpdateTask(final OtherLotteryItem owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() {
        ChatLogRepository.update(owner.message);
        return Boolean.TRUE;
    }
}
