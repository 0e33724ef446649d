/*
 * Shows a room's location on a 2D map. onCreate reads a serialized lesson from the intent, turns
 * its room latitude and longitude into a point and binds the map view. setUpMap registers this
 * activity as listener and drops a marker when a point exists, and once the map finishes loading,
 * onMapLoaded centres the camera on that point. The lifecycle overrides pass each stage on to the
 * MapView and report page start and end to analytics.
 */
package cn.drasato.woxue.teacher.activity.course;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.bean.LessonsBean;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;

/**
 * 地图定位界面。
 */
public class SchoolMapActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener {
    private static final String mPageName = "SchoolMapActivity";

    private AMap aMap;
    private MapView mapView;
    private LessonsBean lessonsBean;
    private LatLng latLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schoolmap);

        TextView title = (TextView) findViewById(R.id.tv_title_back);
        title.setText(R.string.tv_map);
        // The extra is cast to LessonsBean. A missing extra gives null here, which the
        // NullPointerException handler below turns into a null latLng.
        lessonsBean = (LessonsBean) getIntent().getSerializableExtra("lessons_bean");

        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        // Latitude and longitude arrive as strings. A null or non-numeric value leaves latLng null,
        // and the map is shown without a marker.
        try {
            latLng = new LatLng(Double.valueOf(lessonsBean.getRoom().getLatitude()),Double.valueOf(lessonsBean.getRoom().getLongitude()));
        } catch (NumberFormatException e) {
            latLng = null;
        } catch (NullPointerException e) {
            latLng = null;
        }
        mapView = (MapView) findViewById(R.id.map);
        // The saved state goes to MapView before getMap is used. onSaveInstanceState, onResume,
        // onPause and onDestroy pass the later stages to it.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
            // setUpMap reads latLng, so it has to run after the parse above.
            setUpMap();
        }
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Layout and views are set up directly in onCreate, so these hooks stay empty.
     */
    @Override
    protected void setContentView() {
    }

    @Override
    protected void initializeView() {

    }

    @Override
    protected void initializeData() {

    }



    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        if (latLng != null) {
            addMarkersToMap();// 往地图上添加marker
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    
    @Override
    public void onInfoWindowClick(Marker arg0) {
    }
 
    @Override
    public void onMapLoaded() {
        if (latLng == null) {
            return;
        }

    	// A bounds holding just one point centres the camera on it with 5 pixels of padding. The
    	// next move then sets zoom level 16 around that same centre.
    	LatLngBounds bounds = new LatLngBounds.Builder()
		    .include(latLng)
		    .build();

		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));

       
    }
    /**
     * 往地图上添加marker
     */
    private void addMarkersToMap() {
        // 在教室位置上添加一个地图标记
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(lessonsBean.getRoom().getRoomName()).icon(BitmapDescriptorFactory.defaultMarker(210.0F)).draggable(true));

        // 设置了 title 后显示 infowindow
        marker.showInfoWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // 友盟统计
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }


}
