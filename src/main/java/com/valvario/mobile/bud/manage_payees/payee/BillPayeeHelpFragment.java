/*
 * Shows a help screen with an optional image loaded from a URL and a text, both taken from the
 * arguments set by newInstance. onViewCreated sets the title, starts a background download on the
 * thread-pool executor when a URL is present and otherwise hides the image view, then sets the
 * text at once. GetImageResourceAsync fetches and decodes the image off the main thread and, in
 * onPostExecute, either shows the drawable or hides the view when loading failed.
 */
package com.valvario.mobile.bud.manage_payees.payee;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;

import java.io.InputStream;
import java.net.URL;

@FragmentContentView(viewId = R.layout.manage_payees_bill_payee_help)
public class BillPayeeHelpFragment extends BaseFragment {

    @Bind(R.id.imgPayeeHelp) ImageView imgBillPayeeHelp;
    @Bind(R.id.txtPayeeHelp) TextView txtBillPayeeHelp;


    /**
     * A null imgUrl means no image is shown.
     */
    public static BillPayeeHelpFragment newInstance(String imgUrl, String helpText) {
        Bundle b = new Bundle();
        BillPayeeHelpFragment f = new BillPayeeHelpFragment();

        b.putString("imgUrl", imgUrl);
        b.putString("helpText", helpText);

        f.setArguments(b);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        setTitle(getResources().getString(R.string.manage_payees_client_add_help));

        Bundle extras = getArguments();
        String imgUrl = extras.getString("imgUrl");

        if (imgUrl != null) {
            GetImageResourceAsync task = new GetImageResourceAsync(imgBillPayeeHelp);
            // THREAD_POOL_EXECUTOR lets the download run alongside other AsyncTasks instead of
            // waiting on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{imgUrl});
        }  else {
            imgBillPayeeHelp.setVisibility(View.GONE);
        }

        // The text is set immediately, independent of whether the image download succeeds.
        txtBillPayeeHelp.setText(extras.getString("helpText"));
    }

    /**
     * Declared as a raw AsyncTask, so parameters and result are plain Objects and are cast to
     * String[] and Drawable.
     */
    class GetImageResourceAsync extends AsyncTask {

        ImageView imageView;

        public GetImageResourceAsync(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadDrawable((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // A null result means the download or decode failed, so the view is hidden rather than
            // left empty.
            Drawable drawable = (Drawable)o;

            if ( drawable != null ) {
                imageView.setImageDrawable(drawable);
            }
            else {
                imageView.setVisibility(View.GONE);
            }
        }


        /**
         * Only the first string is used; any exception from URL parsing, fetching or decoding
         * returns null.
         */
        private Drawable downloadDrawable(String... strings) {
            try {
                String urlString = strings[0];
                URL url = new URL(urlString);
                InputStream is = (InputStream) url.getContent();
                Drawable d = Drawable.createFromStream(is, "src name");
                return d;
            } catch (Exception e) {
                return null;
            }
        }

    }
}
