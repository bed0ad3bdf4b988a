/*
 * Fills mall rows on the home page from Shopping.Goods items, using only the item id. The id picks
 * a local drawable, and the title text is fixed.
 */
package com.zalvalio.park.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.Shopping;

/*************商城*************/
public class HomeShoppingMallAdapter extends BaseQuickAdapter<Shopping.Goods,BaseViewHolder> {

    public HomeShoppingMallAdapter() {
        super(R.layout.item_home_shopping_mall);
    }

    @Override
    protected void convert(BaseViewHolder helper, Shopping.Goods item) {
        TextView tvPrice=(TextView) helper.getView(R.id.tv_price);

        ImageView pics=helper.getView(R.id.iv_picture);

        // Id 2 gets ic_two and every other id, 1 included, gets ic_one. All three branches set the
        // same title string.
        if (item.getId()==1){
            pics.setImageResource(R.drawable.ic_one);
            helper.setText(R.id.tv_title,"德美乐嘉天然洗面奶");
        }else if (item.getId()==2){
            pics.setImageResource(R.drawable.ic_two);
            helper.setText(R.id.tv_title,"德美乐嘉天然洗面奶");
        }else{
            pics.setImageResource(R.drawable.ic_one);
            helper.setText(R.id.tv_title,"德美乐嘉天然洗面奶");
        }


    }
}
