/*
 * Lets the user pick a vehicle brand, then a model, a color and an emissions value, and returns
 * the choices in a ClassifyBean with result code 2222. initData asks SelectCarTypePresenter for
 * the brand list, which arrives through showBrands. A brand tap, or setBrandAndFetchModels, starts
 * a fresh ClassifyBean and requests that brand's models. showClassifyDrawer, showColors and
 * showEmissions each refill a reused list, open a drawer and rebuild one RecyclerView adapter, and
 * each later tap writes into that ClassifyBean. A LetterView side index jumps the brand list and
 * briefly shows the touched letter in a floating overlay window.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.adapter.CarTypeAdapter;
import cn.seldenor.bingchengdriver.adapter.TextView3Adapter;
import cn.seldenor.bingchengdriver.adapter.TextView4Adapter;
import cn.seldenor.bingchengdriver.presenter.SelectCarTypePresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.ezcx.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.ezcx.client.apublic.model.entity.CartypeBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ClassifyBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ColorBean;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.weiget.LetterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectCartypeAty extends BaseActivity{
    ListView brandListView;

    LetterView letterView;
    RecyclerView classifyRecycler;
    RecyclerView colorRecycler;
    DrawerLayout classifyDrawer;
    DrawerLayout brandDrawer;
    TextView titleView;


    RecyclerView emissionsRecycler;
    DrawerLayout colorDrawer;
    private boolean overlayShown;
    private Handler handler;
    private OverlayHider overlayHider;
    private TextView overlayView;
    /**
     * Maps an index label to a brand row and is taken from the brand adapter in bindBrandAdapter.
     * It stays null until brands arrive, which is why the letter listener checks it.
     */
    private HashMap<String, Integer> letterPositions;
    private CarTypeAdapter brandAdapter;

    private TextView3Adapter classifyAdapter;
    private TextView4Adapter colorAdapter;
    private TextView4Adapter emissionsAdapter;
    /**
     * Sorted brand rows, including the leading placeholder. Row positions in brandListView index
     * straight into this list.
     */
    private ArrayList<CartypeBean.DataBean.VehiclesBean> allBrands;

    private ArrayList<CartypeBean.DataBean.VehiclesBean> hotBrands;
    /**
     * One list object reused for every model load. The click listener registered on first setup
     * captures it, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<CartypeBean.DataBean.VehiclesBean> classifyList;

    private ArrayList<ColorBean.DataBean> colorList;
    private ArrayList<ColorBean.DataBean> emissionsList;
    /**
     * Emissions string of the model shown most recently. The color click listener reads this field
     * because its captured parameter keeps the value from the first setup only.
     */
    private String colorEmissions;
    /**
     * Selection built up across the drawers. It is recreated on each brand choice and sent back as
     * the "bean" extra.
     */
    ClassifyBean classifyBean;
    /**
     * Side index labels. A touched label scrolls the list only if the brand adapter's
     * getAlphaIndex map has that exact string as a key.
     */
    private String[] letters = { "热门","全部", "A","B", "C", "D", "E","F", "G", "H", "I", "J", "K", "L", "M", "N","O", "P", "Q",
            "R", "S", "T", "U", "V", "W","X", "Y", "Z"};

    @Override
    protected void initView() {
        super.initView();
        brandListView= (ListView) findViewById(R.id.lv_cartype);
         letterView= (LetterView) findViewById(R.id.lv_letter);
        classifyRecycler= (RecyclerView) findViewById(R.id.lv_carclassify);
        colorRecycler= (RecyclerView) findViewById(R.id.lv_carcolor);
        classifyDrawer= (DrawerLayout) findViewById(R.id.dl_classify);
        brandDrawer= (DrawerLayout) findViewById(R.id.dl_brand);
         emissionsRecycler= (RecyclerView) findViewById(R.id.lv_emissions);
         colorDrawer= (DrawerLayout) findViewById(R.id.dl_color);
        titleView= (TextView) findViewById(R.id.ffffff);
        // Builds a two-line title, passing the second line's string to SpanUtils as the span
        // target together with R.color.gray_999.
        titleView.setText(SpanUtils.applySpans(this,1,R.color.gray_999,getString(R.string.please_select_vehicle_brand)+"\n"+ getString(R.string.out_of_one_own_name),new String[]{getString(R.string.out_of_one_own_name)}));
        letterView.setLetters(letters);
        brandListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        letterView.setOnTouchingLetterChangedListener(new LetterTouchListener());
    }

    @Override
    protected BasePresenter initPresenter() {
        // Delegates to createPresenter so a subclass can supply its own SelectCarTypePresenter.
        // initData and the click handlers cast mPresenter to that type.
        return createPresenter();
    }
    protected SelectCarTypePresenter createPresenter() {
        return new SelectCarTypePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vehicle_brand;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // overlayView is set only by initOverlay, which runs after handler is created in initData,
        // so handler is non-null here. Pending hide callbacks are dropped before the view leaves
        // the window manager, so a queued hide never runs on a removed view.
        if (overlayView != null) {
            handler.removeCallbacks(overlayHider);
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlayView);
            overlayView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        allBrands = new ArrayList<>();
        hotBrands = new ArrayList<>();
       classifyList=new ArrayList<CartypeBean.DataBean.VehiclesBean>();
        colorList = new ArrayList<ColorBean.DataBean> ();
        emissionsList=new ArrayList<ColorBean.DataBean> ();
        handler = new Handler();
        overlayHider = new OverlayHider();
        brandListView.setAdapter(brandAdapter);
        // The overlay has to exist before any letter touch, because the letter listener writes to
        // overlayView without a null check.
        initOverlay();
        ((SelectCarTypePresenter) mPresenter).loadCarTypes();
    }


    /**
     * Builds the brand index in three steps. A placeholder row is added, then every vehicle, and
     * the whole list is sorted by initial. The first ten vehicles in the order received, taken
     * before sorting, become the hot list.
     */
    public void showBrands( List<CartypeBean.DataBean.VehiclesBean> vehicles) {
        CartypeBean.DataBean.VehiclesBean hot=new CartypeBean.DataBean.VehiclesBean("2","","",0,false);
        allBrands.add(hot);
        allBrands.addAll(vehicles);
        // Requires at least ten vehicles, because subList(0,10) throws IndexOutOfBoundsException
        // when given fewer.
        hotBrands.addAll(vehicles.subList(0,10));
        // Collections.sort is stable, so brands that share a first initial keep the order the
        // presenter delivered.
        Collections.sort(allBrands,brandComparator);
        bindBrandAdapter(allBrands, hotBrands);
    }

    /**
     * Replaces the adapter on every call and reads the alpha index from that same adapter, so
     * letter jumps line up with its rows.
     */
    private void bindBrandAdapter(final List<CartypeBean.DataBean.VehiclesBean> brands,List<CartypeBean.DataBean.VehiclesBean> hotBrands) {
        brandAdapter = new CarTypeAdapter(this, brands,hotBrands);
        letterPositions = brandAdapter.getAlphaIndex();
        brandListView.setAdapter(brandAdapter);
        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent,  View view, int position, long id) {
                // Row 0 is ignored. Any other row indexes directly into brands because the adapter
                // was built on that same list. Every flag is cleared first so only one brand shows
                // as selected. A new ClassifyBean discards any earlier model, color and emission
                // choice.
                if(position>0) {
                    for (int i = 0; i < brands.size(); i++) {
                        brands.get(i).setSelect(false);
                    }
                    brands.get(position).setSelect(true);

                    classifyBean=new ClassifyBean();
                    classifyBean.setBrandName(brands.get(position).getName());
                    Log.i("qjb", "onItemClick:BrandName== " +  classifyBean.getBrandName());
                    brandAdapter.notifyDataSetChanged();
                    ((SelectCarTypePresenter)mPresenter).loadCarTypesByCity(brands.get(position ).getId());
                }

            }
        });
    }

    private class LetterTouchListener implements LetterView.OnTouchingLetterChangedListener {
        /**
         * 触摸事件
         */
        @Override
        public void onTouchingLetterChanged(String letter) {
            letterTouching = false;
            // Letters with no entry in the map, for example an initial no brand uses, are ignored.
            if (letterPositions != null && letterPositions.get(letter) != null) {
                int position =letterPositions.get(letter);
                brandListView.setSelection(position);
                overlayView.setText(letter);
                overlayView.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting a new one restarts the timer. The
                // letter therefore stays visible while the finger moves and disappears 1000 ms
                // after the last change.
                handler.removeCallbacks(overlayHider);
                handler.postDelayed(overlayHider, 1000);
            }
        }
    }

    /**
     * Fills the shared classifyList with a brand's models, opens brandDrawer and rebuilds the
     * model list from that list.
     */
    public void showClassifyDrawer(List<CartypeBean.DataBean.VehiclesBean> vehicles) {
        classifyList.clear();
        classifyList.addAll(vehicles);
        brandDrawer.openDrawer(Gravity.RIGHT);
        setupClassifyList(classifyList);
    }
    private void setupClassifyList(final List<CartypeBean.DataBean.VehiclesBean> vehicles) {
        // The adapter is rebuilt on every call, but the divider and the touch listener are added
        // only once. RecyclerView keeps every decoration and listener added to it, so repeating
        // them would stack dividers and fire each tap several times.
        boolean firstSetup = classifyAdapter == null;
        classifyRecycler.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        //添加分割线
        if (firstSetup) classifyRecycler.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
        classifyAdapter = new TextView3Adapter( this,vehicles, R.layout.item_pop_area);
        classifyRecycler.setAdapter(classifyAdapter);
        if (firstSetup) classifyRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(classifyRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                for (int i = 0; i < vehicles.size(); i++) {
                    vehicles.get(i).setSelect(false);
                }
                // The layout position indexes the captured list, which is always classifyList.
                // classifyBean must already exist from a brand choice before a model is tapped.
                vehicles.get(vh.getLayoutPosition()).setSelect(true);
                classifyBean.setModelName(vehicles.get(vh.getLayoutPosition()).getName());
                Log.i("qjb", "onItemClick:ModelName== " +  classifyBean.getModelName());
                classifyAdapter.notifyDataSetChanged();
                // Passes the chosen model's color names and its comma-separated emissions string
                // to the next drawer.
                showColors(vehicles.get(vh.getLayoutPosition()).getColor(),vehicles.get(vh.getLayoutPosition()).getEmissions());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * Wraps each color name in a ColorBean.DataBean inside the shared colorList, opens
     * classifyDrawer and rebuilds the color list. colors must be non-null.
     */
    public void showColors(List<String> colors,  String emissions) {
        colorList.clear();
        for (int i = 0; i <colors.size() ; i++) {
            ColorBean.DataBean colorBean=new ColorBean.DataBean();
            colorBean.setName(colors.get(i));
            colorList.add(colorBean);
        }

        classifyDrawer.openDrawer(Gravity.RIGHT);
    setupColorList(colorList,emissions);

    }
    private void setupColorList(final List<ColorBean.DataBean> colors, final String emissions) {
        boolean firstSetup = colorAdapter == null;
        // Stored before the listener check so that taps on later models use this model's
        // emissions.
        colorEmissions = emissions;
        colorRecycler.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        //添加分割线
        if (firstSetup) colorRecycler.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
        colorAdapter = new TextView4Adapter( this,colors, R.layout.item_cartype_color);
        colorRecycler.setAdapter(colorAdapter);
        if (firstSetup) colorRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(colorRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                for (int i = 0; i <colors.size() ; i++) {
                    colors.get(i).setColorClick(false);
                }
                colors.get(vh.getLayoutPosition()).setColorClick(true);
                classifyBean.setColorName(colors.get(vh.getLayoutPosition()).getName());
                Log.i("qjb", "onItemClick:ColorName== " +  classifyBean.getColorName());
                colorAdapter.notifyDataSetChanged();
                // Reads the field so the current model's emissions are used, not the value
                // captured when the listener was first registered.
                showEmissions(colorEmissions);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * Splits emissions on commas, giving one row per part. For example, "1.6,2.0" gives two rows
     * and an empty string gives one empty row. It then opens colorDrawer and rebuilds the
     * emissions list.
     */
    public void showEmissions(  String emissions) {
            emissionsList.clear() ;
        List<String> emissionsString = Arrays.asList(emissions.split(","));
        for (int i = 0; i <emissionsString.size() ; i++) {
            ColorBean.DataBean emission=new ColorBean.DataBean();
            emission.setName(emissionsString.get(i));
            emissionsList.add(emission);
        }
        colorDrawer.openDrawer(Gravity.RIGHT);
        setupEmissionsList(emissionsList);

    }
    private void setupEmissionsList(final List<ColorBean.DataBean> emissions) {
        boolean firstSetup = emissionsAdapter == null;
        emissionsRecycler.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        //添加分割线
        if (firstSetup) emissionsRecycler.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
        emissionsAdapter = new TextView4Adapter( this,emissions, R.layout.item_cartype_color);
        emissionsRecycler.setAdapter(emissionsAdapter);
        if (firstSetup) emissionsRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(emissionsRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                for (int i = 0; i <emissions.size() ; i++) {
                    emissions.get(i).setColorClick(false);
                }
                emissions.get(vh.getLayoutPosition()).setColorClick(true);
                classifyBean.setEmissions(emissions.get(vh.getLayoutPosition()).getName());
                Log.i("qjb", "onItemClick:EmissionsName== " +  classifyBean.getEmissions());
                emissionsAdapter.notifyDataSetChanged();
                // Final step: the filled ClassifyBean goes back under "bean" with result code
                // 2222, and the activity finishes.
                Intent intent=new Intent();
                intent.putExtra("bean",classifyBean);
                setResult(2222,intent);
                SelectCartypeAty.this.finish();

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }
    private boolean letterTouching = false;
    /**
     * Orders brands by the first character of getInitial, compared with String.compareTo, which
     * uses UTF-16 code unit order. An empty initial makes substring throw.
     */
    Comparator brandComparator = new Comparator() {

        public int compare(Object arg0, Object arg1) {
            return compareInitials((CartypeBean.DataBean.VehiclesBean) arg0, (CartypeBean.DataBean.VehiclesBean) arg1);
        }

        public int compareInitials(CartypeBean.DataBean.VehiclesBean o1, CartypeBean.DataBean.VehiclesBean o2) {
            String py1 = o1.getInitial().substring(0,1);
            String py2 = o2.getInitial().substring(0,1);
            return py1.compareTo(py2);
        }
    };
    /**
     * Posted by the letter listener to hide the overlay letter after the delay.
     */
    private class OverlayHider implements Runnable {
        public void run() {
            overlayView.setVisibility(View.GONE);
        }
    }
    /**
     * Adds the letter TextView as its own application window. It is not focusable and not
     * touchable, so touches reach the list below. It starts invisible and stays attached until
     * onDestroy removes it.
     */
    private void initOverlay() {
        overlayShown = true;
        overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlayView.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayView, lp);
    }

    /**
     * Starts a fresh ClassifyBean from a known brand name and asks the presenter for that brand's
     * models without going through the brand list click.
     */
    public void setBrandAndFetchModels(String brandName, int brandId) {
        classifyBean=new ClassifyBean();
        classifyBean.setBrandName(brandName);
        ((SelectCarTypePresenter)mPresenter).loadCarTypesByCity(brandId);
    }
}
