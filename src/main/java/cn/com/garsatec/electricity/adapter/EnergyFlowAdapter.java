/*
 * Binds MonthlyStats entries to layout_energy_flow rows. Each row shows the device name and this
 * month's and last month's totals as text. It also fills two horizontal progress bars, one per
 * month, and each bar takes its own caption and progress value from the same entry.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.MonthlyStats;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

import soldatra.com.common_lib.android.view.HorProgressWithNum;

public class EnergyFlowAdapter extends c_2<MonthlyStats> {

    public EnergyFlowAdapter(Context context, List<MonthlyStats> data) {
        super(context, R.layout.layout_energy_flow, data);
    }

    @Override
    public void a(b_2 holder, MonthlyStats deviceStatus, int position) {
        holder.a(R.id.tv_ele_name, deviceStatus.elename);
        holder.a(R.id.tv_month_sum, deviceStatus.month);
        holder.a(R.id.tv_month_last_sum, deviceStatus.lastMonth);
        // Both views are cast to HorProgressWithNum, so the layout must declare these ids with
        // that view type, or binding throws ClassCastException.
        HorProgressWithNum progressView = (HorProgressWithNum) holder.a(R.id.hor_progress_month);
        HorProgressWithNum lastProgressView = (HorProgressWithNum) holder.a(R.id.hor_progress_last_month);

        progressView.setTextContent(deviceStatus.quantityCurrent);
        progressView.setProgress(deviceStatus.progress);

        lastProgressView.setTextContent(deviceStatus.quantityLast);
        lastProgressView.setProgress(deviceStatus.progressLast);

    }
}
