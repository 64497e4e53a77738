/*
 * Models one page of the user's messages as a list plus a total count; each entry carries its
 * kind, time, text, who sent it and the comment it concerns. No field has a setter, so values are
 * filled by reflection, as a JSON mapper does.
 */
package com.dh.hhreader.bean;

import java.util.List;

public class MessageBean {
    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBean {
        // "like" or "reply"
        private String type;
        private String updateTime;
        private String content;
        private SenderBean sender;
        private CommentBean comment;

        public String getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getContent() {
            return content;
        }

        public SenderBean getSender() {
            return sender;
        }

        public CommentBean getComment() {
            return comment;
        }

        /**
         * Only the sender's display name and avatar are kept.
         */
        public static class SenderBean {
            private String name;
            private String avatar;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        /**
         * Holds just the text of the comment the message is about.
         */
        public static class CommentBean {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
