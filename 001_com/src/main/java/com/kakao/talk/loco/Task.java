/*
 * A unit of work that TaskHandler runs by calling execute.
 */
package com.kakao.talk.loco;

interface Task {
    void execute();
}
