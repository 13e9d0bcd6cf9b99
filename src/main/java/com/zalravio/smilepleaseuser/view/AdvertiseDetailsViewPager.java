/*
 * Shows a fixed list of pages in a swipeable pager, with two text views at the bottom acting as
 * previous and next buttons. onCreate builds the page data with dataSource, hands it to
 * AdvertiseDetailsPagerAdapter and sets the buttons for page 0. From then on the page-change
 * listener sets the previous button's visibility and the next button's label for each page
 * selected. The click handlers only move the pager one page, and their own settings are
 * overwritten by onPageSelected whenever the page really changes.
 */
package com.zalravio.smilepleaseuser.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.adaptor.AdvertiseDetailsPagerAdapter;
import com.zalravio.smilepleaseuser.model.DataObject;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseDetailsViewPager extends AppCompatActivity {

    private ViewPager viewPager;
    AdvertiseDetailsPagerAdapter mCustomPagerAdapter;
    TextView txtViewPrev;
    TextView txtViewNext;
    /**
     * Page data built once by dataSource and given to the adapter; the buttons take the last index
     * from the adapter's count, not from this list.
     */
    List<DataObject> getData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise_details_view_pager);

        //action menu bottom
        txtViewPrev= (TextView) findViewById(R.id.action_previous1);
        txtViewNext= (TextView) findViewById(R.id.action_next1);
        viewPager = (ViewPager) findViewById(R.id.viewpagerForExamle);

        getData=dataSource();
        mCustomPagerAdapter = new AdvertiseDetailsPagerAdapter(this,getData);
        viewPager.setAdapter(mCustomPagerAdapter);

        // The page-change listener is added only after the adapter, so it never hears about the
        // first page; page 0's state is set here directly, with no previous button and the next
        // button shown.
        txtViewPrev.setVisibility(View.GONE);
        txtViewNext.setVisibility(View.VISIBLE);

        txtViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label and visibility set here from the page before the move are then set
                // again for the page moved to by onPageSelected; setCurrentItem past the end stays
                // on the last page.
                if (viewPager.getCurrentItem()==mCustomPagerAdapter.getCount()-1){
                    txtViewNext.setText(R.string.action_finish);
                    txtViewPrev.setVisibility(View.VISIBLE);
                }else{
                    txtViewNext.setText(R.string.action_next);
                    txtViewPrev.setVisibility(View.GONE);
                }

                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });

        txtViewPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the page before stepping back; onPageSelected then sets the buttons for the
                // page moved to.
                if (viewPager.getCurrentItem()==1){
                    txtViewPrev.setVisibility(View.GONE);
                    txtViewNext.setText(R.string.action_next);

                }else {
                    txtViewPrev.setVisibility(View.VISIBLE);
                }


                if (viewPager.getCurrentItem()>0){
                    txtViewPrev.setEnabled(true);
                }
                // On page 0 the index would be -1, which the pager clamps to 0, so the page stays;
                // the button is hidden there in any case.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The buttons follow the page shown, whether a button or a swipe brought it: the
                // previous button shows past page 0, and the last page is labelled finish.
                txtViewPrev.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                // Worked case with an adapter count of 3: position 2 shows the previous button and
                // labels next as finish, position 1 shows previous with the next label, and
                // position 0 hides previous.
                txtViewNext.setText(position == mCustomPagerAdapter.getCount() - 1 ? R.string.action_finish : R.string.action_next);
                // Each page change puts in fresh listeners with the same logic as the ones set
                // above.
                txtViewNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (viewPager.getCurrentItem()==mCustomPagerAdapter.getCount()-1){
                            txtViewNext.setText(R.string.action_finish);
                            txtViewPrev.setVisibility(View.VISIBLE);
                        }else{
                            txtViewNext.setText(R.string.action_next);
                            txtViewPrev.setVisibility(View.GONE);
                        }

                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                });

                txtViewPrev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (viewPager.getCurrentItem()==1){
                            txtViewPrev.setVisibility(View.GONE);
                            txtViewNext.setText(R.string.action_next);

                        }else {
                            txtViewPrev.setVisibility(View.VISIBLE);
                        }


                        if (viewPager.getCurrentItem()>0){
                            txtViewPrev.setEnabled(true);
                        }

                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds the page data in the order given to the adapter: each of the three entries pairs a
     * drawable resource with a caption string.
     */
    private List<DataObject> dataSource(){
        List<DataObject> data=new ArrayList<>();

        data.add(new DataObject(R.drawable.ic_micro_key,"Ferrari"));
        data.add(new DataObject(R.drawable.ic_bulk_image,"BMW"));
        data.add(new DataObject(R.drawable.ic_user_list,"Bugatti"));

        return data;
    }
}
