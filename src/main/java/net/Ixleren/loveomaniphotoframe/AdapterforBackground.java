package net.Ixleren.loveomaniphotoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Grid adapter over drawable resource ids; each cell's image is loaded through the shared
 * ImageLoader rather than decoded here.
 */
public class AdapterforBackground extends BaseAdapter {

    public DisplayImageOptions options;
    private LayoutInflater mInflater;
    private Integer[] mThumbId;
    private Context mContext;
    private ImageLoader imageLoader;

    public AdapterforBackground(Context ctx, Integer[] array) {

        mInflater = LayoutInflater.from(ctx);
        mThumbId = array;
        mContext = ctx;
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so this configuration applies to every other
        // user of it too.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.place_holder) // resource or drawable
                .showImageForEmptyUri(R.drawable.hand)
                .showImageOnFail(R.drawable.big_problem) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


    }

    public int getCount() {
        return mThumbId.length;
    }

    public Object getItem(int position) {
        return mThumbId[position];
    }

    public long getItemId(int position) {
        return position;

    }


    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;


        // Inflate only when no recycled view is offered; a recycled view already carries its
        // ViewHolder as its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.allgriditem, null);

            holder = new ViewHolder();


            holder.imageView = convertView.findViewById(R.id.image);
            holder.imageView.setMaxHeight(80);
            holder.imageView.setMaxWidth(80);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        imageLoader.displayImage("drawable://" + mThumbId[position], holder.imageView, options);

        return convertView;
    }


}
