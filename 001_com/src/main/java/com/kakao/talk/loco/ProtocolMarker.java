/*
 * Adds nothing of its own; a protocol type known only by its priority.
 */
package com.kakao.talk.loco;

interface ProtocolMarker extends PriorityProvider {
}
