/*
 * Holds a gift order response in three nested layers: an outer status and msg pair, a DataBean
 * carrying the payload, and inside that an OrderInfoBean for the order, a MarkingInfoBean for an
 * advertisement-style block and a reminder string. Every class here is a plain mutable holder
 * whose setters and getters only store and return fields, with no validation or copying. Callers
 * fill it from the top down through the setters and read it back through the getters; nothing is
 * computed between the layers. Fields that are never set keep Java defaults: null for references
 * and 0 for ints, so readers must null-check data and its nested objects before dereferencing
 * them.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM computes one from the
 * class shape; adding, removing or retyping a field changes it, and instances serialized earlier
 * then fail to deserialize.
 */
public class GetGiftOrderInfoBean implements Serializable{

    /**
     * Status and message are kept as strings and nothing here interprets them, so any success
     * check is a string comparison made by the caller.
     */
    private String status;
    private String msg;

    /**
     * Null until setData is called; getData then returns that same DataBean instance, so changes
     * made through it are visible from this object.
     */
    private DataBean data;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean and its nested classes implement Serializable, so a GetGiftOrderInfoBean with a
     * non-null data field can be serialized along with it.
     */
    public static class DataBean implements Serializable {

        /**
         * Both nested objects start as null and are set independently, so a DataBean may carry an
         * order without marking data, or the reverse.
         */
        private OrderInfoBean orderInfo;

        private MarkingInfoBean markingInfo;
        private String reminder;

        public void setOrderInfo(OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public void setMarkingInfo(MarkingInfoBean markingInfo) {
            this.markingInfo = markingInfo;
        }

        public void setReminder(String reminder) {
            this.reminder = reminder;
        }

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public MarkingInfoBean getMarkingInfo() {
            return markingInfo;
        }

        public String getReminder() {
            return reminder;
        }

        /**
         * The identifier and point fields are int, so an unset value reads as 0 and cannot be told
         * apart from a real zero; the string fields read as null when unset.
         */
        public static class OrderInfoBean implements Serializable {
            private int orderId;
            private int goodId;
            private String goodName;
            private int points;
            private String smallImg;
            private String largeImg;
            /**
             * orderDate is stored as raw text with no parsing, so its format is whatever the
             * setter received.
             */
            private String orderDate;
            private int parentGoodId;
            private String customerId;
            private String depositStatus;
            private String depositCustomer;
            /**
             * Declared as Object, so it accepts any value; serializing the enclosing bean succeeds
             * only if the stored object is null or itself Serializable.
             */
            private Object thirdOrderId;
            private String status;

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public void setGoodId(int goodId) {
                this.goodId = goodId;
            }

            public void setGoodName(String goodName) {
                this.goodName = goodName;
            }

            public void setPoints(int points) {
                this.points = points;
            }

            public void setSmallImg(String smallImg) {
                this.smallImg = smallImg;
            }

            public void setLargeImg(String largeImg) {
                this.largeImg = largeImg;
            }

            public void setOrderDate(String orderDate) {
                this.orderDate = orderDate;
            }

            public void setParentGoodId(int parentGoodId) {
                this.parentGoodId = parentGoodId;
            }

            public void setCustomerId(String customerId) {
                this.customerId = customerId;
            }

            public void setDepositStatus(String depositStatus) {
                this.depositStatus = depositStatus;
            }

            public void setDepositCustomer(String depositCustomer) {
                this.depositCustomer = depositCustomer;
            }

            public void setThirdOrderId(Object thirdOrderId) {
                this.thirdOrderId = thirdOrderId;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getOrderId() {
                return orderId;
            }

            public int getGoodId() {
                return goodId;
            }

            public String getGoodName() {
                return goodName;
            }

            public int getPoints() {
                return points;
            }

            public String getSmallImg() {
                return smallImg;
            }

            public String getLargeImg() {
                return largeImg;
            }

            public String getOrderDate() {
                return orderDate;
            }

            public int getParentGoodId() {
                return parentGoodId;
            }

            public String getCustomerId() {
                return customerId;
            }

            public String getDepositStatus() {
                return depositStatus;
            }

            public String getDepositCustomer() {
                return depositCustomer;
            }

            public Object getThirdOrderId() {
                return thirdOrderId;
            }

            public String getStatus() {
                return status;
            }
        }

        /**
         * The Object-typed fields accept any value, and serializing the bean succeeds only if each
         * holds null or a Serializable object; the String fields always serialize.
         */
        public static class MarkingInfoBean implements Serializable {
            private String adId;
            private String adType;
            private String adPotion;
            /**
             * startTime and endTime are plain strings with no parsing or ordering check, so
             * nothing here ensures that the start comes before the end.
             */
            private String endTime;
            private String isCommon;
            private Object webUrl;
            private String redirectUrl;
            private Object cpbUrl;
            private Object provinceId;
            private Object webPicUrl;
            private Object cpbPicUrl;
            private Object eventId;
            private String startTime;
            private String createTime;
            private String adPicUrl;

            /**
             * Setters assign the argument as given, including null, so a later getter returns
             * exactly the last value set.
             */
            public void setAdId(String adId) {
                this.adId = adId;
            }

            public void setAdType(String adType) {
                this.adType = adType;
            }

            public void setAdPotion(String adPotion) {
                this.adPotion = adPotion;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setIsCommon(String isCommon) {
                this.isCommon = isCommon;
            }

            public void setWebUrl(Object webUrl) {
                this.webUrl = webUrl;
            }

            public void setRedirectUrl(String redirectUrl) {
                this.redirectUrl = redirectUrl;
            }

            public void setCpbUrl(Object cpbUrl) {
                this.cpbUrl = cpbUrl;
            }

            public void setProvinceId(Object provinceId) {
                this.provinceId = provinceId;
            }

            public void setWebPicUrl(Object webPicUrl) {
                this.webPicUrl = webPicUrl;
            }

            public void setCpbPicUrl(Object cpbPicUrl) {
                this.cpbPicUrl = cpbPicUrl;
            }

            public void setEventId(Object eventId) {
                this.eventId = eventId;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setAdPicUrl(String adPicUrl) {
                this.adPicUrl = adPicUrl;
            }

            public String getAdId() {
                return adId;
            }

            public String getAdType() {
                return adType;
            }

            public String getAdPotion() {
                return adPotion;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getIsCommon() {
                return isCommon;
            }

            /**
             * Getters for Object-typed fields return the stored reference unchanged, so callers
             * must cast or call toString themselves and handle null.
             */
            public Object getWebUrl() {
                return webUrl;
            }

            public String getRedirectUrl() {
                return redirectUrl;
            }

            public Object getCpbUrl() {
                return cpbUrl;
            }

            public Object getProvinceId() {
                return provinceId;
            }

            public Object getWebPicUrl() {
                return webPicUrl;
            }

            public Object getCpbPicUrl() {
                return cpbPicUrl;
            }

            public Object getEventId() {
                return eventId;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getAdPicUrl() {
                return adPicUrl;
            }
        }
    }
}
