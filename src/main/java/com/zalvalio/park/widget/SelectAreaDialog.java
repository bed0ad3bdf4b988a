/*
 * Bottom dialog with three linked lists: pick an area, then a floor in it, and that floor's rooms
 * are shown. setData installs the adapters and preselects the first area and its first floor.
 * Clicks on the area or floor list call changeArea, which moves the check flags and refills the
 * floor and room lists. Confirm calls a no-argument listener and dismisses. The caller reads the
 * choice from the check flags, which the dialog sets in place on the caller's own AreaDto objects.
 */
package com.zalvalio.park.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvalio.park.R;
import com.zalvalio.park.adapter.AreaAdapter;
import com.zalvalio.park.adapter.FloorAdapter;
import com.zalvalio.park.adapter.RoomAdapter;
import com.zalvalio.park.entify.AreaDto;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaDialog extends BaseDialog {
    private ListView lv_area,lv_floor,lv_room;
    private AreaAdapter areaAdapter;
    private FloorAdapter floorAdapter;
    private RoomAdapter roomAdapter;
    private OnConfirmListener listener;
    private List<AreaDto> mData;
    /**
     * The dialog owns these lists and hands them to the adapters once. They are cleared and
     * refilled in place, never reassigned, so the adapters always see the current rows.
     */
    private List<AreaDto.FloorRow> floorRows = new ArrayList<>();
    private List<AreaDto.FloorRow.RoomRow> roomRows = new ArrayList<>();
    private int selectArea;

    public SelectAreaDialog(Context context) {
        super(context, 0.5f, Gravity.BOTTOM);
        // Back presses and outside touches don't close it; only cancel, or confirm with a listener
        // set, does.
        setCancelable(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_area, null);
        lv_area = (ListView) view.findViewById(R.id.lv_area);
        lv_floor = (ListView) view.findViewById(R.id.lv_floor);
        lv_room = (ListView) view.findViewById(R.id.lv_room);
        setContentView(view);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the confirm button leaves the dialog open.
                if(listener != null) {
                    listener.onConfirm();
                    dismiss();
                }
            }
        });

    }

    public void setData(List<AreaDto> areaDtos){
        mData = areaDtos;

        areaAdapter = new AreaAdapter(mContext,mData);
        lv_area.setAdapter(areaAdapter);

        floorAdapter = new FloorAdapter(mContext,floorRows);
        lv_floor.setAdapter(floorAdapter);

        roomAdapter = new RoomAdapter(mContext,roomRows);
        lv_room.setAdapter(roomAdapter);
        selectArea = 0;
        // Preselects area 0 and its floor 0; with an empty or null list, changeArea does nothing.
        changeArea(selectArea,0);

        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectArea = position;
                changeArea(selectArea,0);
            }
        });

        lv_floor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                changeArea(selectArea,position);
            }
        });
    }

    /**
     * Example: area 1 with floors [F0, F1] and floorPosition 1. Every area is unchecked, area 1 is
     * checked, the floor list is filled with F0 and F1, only F1 is checked, and F1's rooms are
     * shown. If the area's floor list is null or empty, both lower lists are cleared and the
     * method returns, so floorPosition is used only when that list has rows. Choosing a new area
     * always uses floor 0.
     */
    private void changeArea(int areaPosition, int floorPosition) {
        if(mData != null && mData.size() > 0) {
            for(AreaDto dto : mData) {
                dto.setCheck(false);
            }
            mData.get(areaPosition).setCheck(true);
            floorRows.clear();
            if(mData.get(areaPosition).getList() != null) {
                floorRows.addAll(mData.get(areaPosition).getList());
            }
            floorAdapter.notifyDataSetChanged();
            areaAdapter.notifyDataSetChanged();
            if(mData.get(areaPosition).getList() == null || mData.get(areaPosition).getList().size() <= 0) {
                roomRows.clear();
                roomAdapter.notifyDataSetChanged();
                return;
            }
            for(AreaDto.FloorRow floorRow : mData.get(selectArea).getList()) {
                floorRow.setCheck(false);
            }
            mData.get(areaPosition).getList().get(floorPosition).setCheck(true);
            roomRows.clear();
            roomRows.addAll(mData.get(areaPosition).getList().get(floorPosition).getList());
            roomAdapter.notifyDataSetChanged();
        }

    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
