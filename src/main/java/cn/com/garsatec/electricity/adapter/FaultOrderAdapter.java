/*
 * Renders repair orders in rows of fragment_order_list_item. Holder receives each order's number,
 * urgency, faulty device type, voltage level, creation date, description and status text, and some
 * of these carry a Chinese label prefix.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.model.RepairOrderListResponse;

import com.king.base.adapter.b_2;

import java.util.List;

public class FaultOrderAdapter extends b_2<RepairOrderListResponse.RepairOrder> {

    public FaultOrderAdapter(Context context, List<RepairOrderListResponse.RepairOrder> datas) {
        super(context, datas);
    }

    @Override
    public View a(LayoutInflater inflater, int position) {
        return c(R.layout.fragment_order_list_item);
    }

    @Override
    public void a(com.king.base.adapter.a.a_2 holder, RepairOrderListResponse.RepairOrder model, int position) {
        // The company name is the logged-in user's, read from the "loginData" object on every
        // bind, so each row shows the same company whatever the order.
        LoginResponse loginResponse = (LoginResponse) UoozApp.commonHelper.getObject("loginData");

        holder.a(R.id.tvOrderNo, "编号 " + model.getRepairOrderNo());
        holder.a(R.id.tvUrgencyLevel, model.getEmergencyLevelText());

        holder.a(R.id.tvPowerClientName, "企业名称：" + loginResponse.content.userInfo.companyName);
        holder.a(R.id.tvDevice, "故障设备：" + model.getFaultyDeviceTypeText());

        holder.a(R.id.tvVoltageLevel, model.getVoltageLevel());
        // The creation date fills the tvTimeout view.
        holder.a(R.id.tvTimeout, model.getCreateDate());

        holder.a(R.id.tvDescription, model.getRepairDesc());
        holder.a(R.id.tvOrderStatus, model.getOrderStatusText());
    }
}
