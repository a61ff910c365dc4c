/*
 * Supplies an integer priority for packets and protocol markers.
 */
package com.kakao.talk.loco;

interface PriorityProvider {
    int getPriority();
}
