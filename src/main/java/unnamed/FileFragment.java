package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.homepage.moredetail.activities.BigImageActivity;

/**
 * "资质文件" page of a borrow's more details: the pictures of the borrow's papers, whose addresses
 * come comma-separated in borrowPawnAppUrl. A tap shows the picture whole in BigImageActivity.
 * The borrow comes whole as the "IndexInfo" argument.
 */
public final class FileFragment extends Fragment {
    /**
     * Starts empty, so a borrow with no addresses shows the "no file" text and an empty grid.
     */
    private String[] imageUrls = new String[0];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file, container, false);
        BorrowInfo info = (BorrowInfo) getArguments().getSerializable("IndexInfo");
        if (!TextUtils.isEmpty(info.borrowPawnAppUrl)) {
            // split drops trailing empty strings, so "a,b," gives two addresses; "a,,b" still
            // gives an empty middle entry.
            imageUrls = info.borrowPawnAppUrl.split(",");
        }
        // The "no file" text is shown only when there is no address.
        view.findViewById(R.id.tv_no_file).setVisibility(imageUrls.length == 0 ? View.VISIBLE : View.GONE);
        GridView gridView = (GridView) view.findViewById(R.id.gv_file);
        gridView.setAdapter(new FileAdapter(inflater));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), BigImageActivity.class);
                // The grid's positions match the array's order, so the tapped position indexes the
                // address directly.
                intent.putExtra("ImgUrl", imageUrls[position]);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * An inner class, not a nested static one, so it reads the fragment's imageUrls array.
     */
    private final class FileAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        FileAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public Object getItem(int position) {
            return imageUrls[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A cell is inflated only when the grid has none to reuse.
                convertView = inflater.inflate(R.layout.item_file, null);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_file);
            // The thumbnail is requested again on each call, into the image view of the reused
            // cell.
            ImageLoaderManager.getInstance(getActivity()).loadThumbnail(imageUrls[position], image);
            return convertView;
        }
    }
}
