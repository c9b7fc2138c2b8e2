/*
 * The outer class declares no fields. All its data sits in QueuesBean, whose priorities list stays
 * null until set and is stored without copying.
 */
package com.tv.market.operator.entity;

import java.util.List;

/**
 * The player's queue report: one bean per queue with the user's position and the priorities it
 * serves.
 */
public class QueueInfo {

    public static class QueuesBean {
        private int index;
        /**
         * A list of boxed Integer values, so compare them with equals, not ==.
         */
        private List<Integer> priorities;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public List<Integer> getPriorities() {
            return priorities;
        }

        public void setPriorities(List<Integer> priorities) {
            this.priorities = priorities;
        }
    }
}
