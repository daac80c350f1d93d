/*
 * Plain data holder for one page of the message list response: the page numbers and the message
 * rows. Getters and setters store and return fields unchanged, with no validation. When nextPage
 * is 0, there is no further page to request.
 */
package com.wellevio.logistics.business.message.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表（message/list 的 data）
 */
public class MessageListBean {

    /**
     * nowPage : 1
     * nextPage : 0
     * list : [{"type":1,"order_id":"12","title":"新的报价需求","createTime":"2021-09-01 10:00","content":"..."}]
     */

    private int nowPage;
    /**
     * 0 表示没有下一页
     */
    private int nextPage;
    /**
     * Initialised empty, so getList is never null unless setList stores null. The getter returns
     * this same instance, not a copy.
     */
    private List<ListBean> list = new ArrayList<>();

    public int getNowPage() {
        return nowPage;
    }

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One message row. Its type decides which detail screen a tap leads to, and order_id names the
     * record to open.
     */
    public static class ListBean {
        /**
         * 1 热门货源（跳需求详情），其它跳订单详情
         */
        private int type;
        /**
         * The underscored name matches the order_id key in the sample response above.
         */
        private String order_id;
        private String title;
        /**
         * Kept as the text the server sent, with no date parsing.
         */
        private String createTime;
        private String content;

        /**
         * Any value other than 1 falls into the order-detail case described on the field.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
