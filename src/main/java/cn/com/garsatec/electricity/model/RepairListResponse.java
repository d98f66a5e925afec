/*
 * Paged list of repair orders: getContent returns a RepairPage whose listData holds
 * RepairOrderListResponse.RepairOrder items, and RepairUser describes a person attached to an
 * order. Fields are private and most have no setter, so their values arrive through reflection or
 * deserialization.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>抢修信息列表</p>
 */
public class RepairListResponse extends BaseResponse implements Serializable {

    private RepairPage content;

    public RepairPage getContent() {
        return content;
    }

    /**
     * RepairPage and RepairUser are non-static inner classes, so constructing either in code needs
     * an enclosing RepairListResponse instance.
     */
    public class RepairPage implements Serializable {
        private List<RepairOrderListResponse.RepairOrder> listData;
        private int totalCount;
        private int pageSize;
        private int totalPage;
        private int currentPage;
        private int prevPage;
        private int nextPage;

        /**
         * Of the paging fields only listData and totalCount have getters; the page size and page
         * numbers are stored but not exposed.
         */
        public List<RepairOrderListResponse.RepairOrder> getListData() {
            return listData;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }

    public class RepairUser implements Serializable {
        private String id;
        private String username;
        private String name;
        private String mobilePhone;
        private String groupId;
        private String companyId;
        private String groupName;
        private String companyName;
        private String userType;

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getName() {
            return name;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        @Override
        public String toString() {
            // Prints every field in quoted form, so a null field shows as 'null', e.g. name=null
            // gives name='null'.
            return "RepairUser{" +
                    "id='" + id + '\'' +
                    ", username='" + username + '\'' +
                    ", name='" + name + '\'' +
                    ", mobilePhone='" + mobilePhone + '\'' +
                    ", groupId='" + groupId + '\'' +
                    ", companyId='" + companyId + '\'' +
                    ", groupName='" + groupName + '\'' +
                    ", companyName='" + companyName + '\'' +
                    ", userType='" + userType + '\'' +
                    '}';
        }
    }
}
