/*
 * Shows the pages of a PDF held in memory as a scrolling list of zoomable page images. The
 * constructor writes the bytes to a cache file, opens it with PdfRenderer and deletes the file.
 * That renderer then serves the page count and every page holder, and each holder renders its page
 * when bound. Call close once the list no longer needs pages.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnevel.app.R;
import com.jalnevel.app.layouts.ETZoomImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfPagesAdapter extends RecyclerView.Adapter {
    private final PdfRenderer renderer;

    /**
     * Any IOException from creating, writing or opening the file, or from PdfRenderer reading it,
     * goes to the caller.
     */
    public PdfPagesAdapter(Context context, byte[] dataContent) throws IOException {
        //create file buffer in the cache folder

        File cacheFile = File.createTempFile("temp_pdf", ".pdf", context.getCacheDir());
        FileOutputStream outputStream = new FileOutputStream(cacheFile);
        outputStream.write(dataContent);
        outputStream.close();

        //use PdfRenderer to extract documents pages

        ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(cacheFile, ParcelFileDescriptor.MODE_READ_ONLY);
        // The renderer keeps the descriptor open until close, so the cache file can go at once.
        renderer = new PdfRenderer(fileDescriptor);
        cacheFile.delete();
    }

    /** Closes the renderer and with it the descriptor. */
    public void close() {
        renderer.close();
    }

    @Override
    public int getItemCount() {
        // Takes the count from the renderer; PdfRenderer throws if it is used after close.
        return renderer.getPageCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PageHolder pageHolder = (PageHolder) holder;
        onBindPage(pageHolder, position);
    }

    public void onBindPage(PageHolder holder, int position) {
        holder.renderPage(position);
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_page_item, parent, false);
        // MATCH_PARENT in both directions makes each page fill the list's viewport.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(params);
        return new PageHolder(itemView);
    }

    public class PageHolder extends RecyclerView.ViewHolder {
        private final ETZoomImageView pageView;

        public PageHolder(View itemView) {
            super(itemView);
            pageView = (ETZoomImageView) itemView.findViewById(R.id.pageImageView);
        }

        /**
         * Renders at twice the page size in ARGB_8888, so a 612 by 792 page gives a 1224 by 1584
         * bitmap of about 7.8 MB. PdfRenderer allows one open page at a time, so the page is
         * closed before the next bind opens another. Failures are only printed.
         */
        public void renderPage(int position) {
            try {
                PdfRenderer.Page page = renderer.openPage(position);
                int width = (int) (page.getWidth() * 2.f);
                int height = (int) (page.getHeight() * 2.f);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Rect rect = new Rect(0, 0, width, height);
                page.render(bitmap, rect, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                pageView.setImageBitmap(bitmap);
                page.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
