/*
 * Shows incident attachments as thumbnail rows in a RecyclerView. How each picture loads depends
 * on two things: whether the item is a remote URL or a local path, and whether its name contains a
 * video extension. Remote videos get a frame grabbed off the main thread by GetThumbnail, which
 * reports back through BackgroundTaskCallback. Remote and local images go through Picasso, and
 * local videos are thumbnailed inline. The adapter works on the caller's own list, so removals
 * made with a row's remove button show up in the list the caller holds and in
 * getIncidentAttachments().
 */
package com.quameza.amanati.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quameza.amanati.R;
import com.quameza.amanati.model.IncidentAttachment;
import com.quameza.amanati.ui.custom.ImageViewPopUp;
import com.quameza.amanati.ui.custom.VideoPopUp;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class AttachmentsAdapter extends RecyclerView.Adapter<AttachmentsAdapter.ViewHolder> {
    /**
     * Both fields are package-visible and the constructor keeps the caller's list reference as is,
     * so code holding the same list sees every removal the adapter makes.
     */
    Context context;
    List<IncidentAttachment> incidentAttachments;

    public AttachmentsAdapter(Context context, List<IncidentAttachment> incidentAttachments) {
        this.context = context;
        this.incidentAttachments = incidentAttachments;

    }


    @Override
    public AttachmentsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.attachment_item, viewGroup, false);
        return new AttachmentsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AttachmentsAdapter.ViewHolder holder, final int position) {
        // The spinner turns without a progress value until whichever loader runs hides it.
        holder.progressCircular.setIndeterminate(true);
        final String fileURL = incidentAttachments.get(position).getFileURL();
        // The row's item, so a late thumbnail can tell whether the row still shows it. A picture
        // still loading for the row's previous item is dropped.
        holder.itemView.setTag(fileURL);
        Picasso.get().cancelRequest(holder.ivAttachment);
        // Only videos carry a type icon; a recycled row drops the one it showed.
        holder.ivAttachmentType.setImageDrawable(null);
        // True marks a remote file, which gets no remove button and is loaded by URL; false marks
        // a file on the device, loaded by path.
        if (incidentAttachments.get(position).isFileUrl()) {

            holder.btnRemove.setVisibility(View.INVISIBLE);
            // This is a substring test, not a suffix test, so "clip.mp4?token=1" counts as a
            // video, and so does any name with ".avi" somewhere in the middle.
            if (fileURL.contains(".mp4") || fileURL.contains(".3gp") || fileURL.contains(".avi") || fileURL.contains(".flv") || fileURL.contains(".wmv")) {
                holder.ivAttachmentType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_video_type));
                try {

                    holder.progressCircular.setVisibility(View.VISIBLE);
                    // The frame is read on a background thread, and the callback runs back on the
                    // main thread from onPostExecute.
                    new GetThumbnail(new BackgroundTaskCallback() {
                        @Override
                        public void onTaskComplete(Object result) {
                            // A row scrolled on to another attachment keeps that one's picture.
                            if (!fileURL.equals(holder.itemView.getTag())) {
                                return;
                            }
                            // The bitmap is null when the frame could not be read; that leaves the
                            // picture empty but still hides the spinner.
                            holder.ivAttachment.setImageBitmap((Bitmap) result);
                            holder.progressCircular.setVisibility(View.GONE);

                        }
                    }).execute(incidentAttachments.get(position).getFileURL());

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                holder.progressCircular.setVisibility(View.VISIBLE);

                // A large photo is scaled to a 200 by 200 tile before it is shown.
                Picasso.get().load(incidentAttachments.get(position).getFileURL()).resize(200, 200).into(holder.ivAttachment, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progressCircular.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        holder.progressCircular.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            if (fileURL.contains(".mp4") || fileURL.contains(".3gp") || fileURL.contains(".avi") || fileURL.contains(".flv") || fileURL.contains(".wmv")) {
                holder.ivAttachmentType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_video_type));
                holder.btnRemove.setVisibility(View.VISIBLE);
                holder.progressCircular.setVisibility(View.VISIBLE);
                // This runs on the main thread and finishes before the next line, so the spinner
                // shown just above is hidden again in the same pass and never drawn; a null
                // thumbnail leaves the picture empty.
                Bitmap bitmapThumb = ThumbnailUtils.createVideoThumbnail(incidentAttachments.get(position).getFileURL(), MediaStore.Images.Thumbnails.MINI_KIND);
                holder.ivAttachment.setImageBitmap(bitmapThumb);

                holder.progressCircular.setVisibility(View.GONE);

            } else {
                holder.btnRemove.setVisibility(View.VISIBLE);
                holder.progressCircular.setVisibility(View.VISIBLE);
                // Local images are passed as a File, so Picasso reads them from disk rather than
                // treating the path as a URL.
                Picasso.get().load(new File(incidentAttachments.get(position).getFileURL())).resize(200, 200).into(holder.ivAttachment, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progressCircular.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        Log.d("asd", "asd");
                        holder.progressCircular.setVisibility(View.GONE);
                    }
                });
            }
        }
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the bound position goes stale once earlier items are removed
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // This removes the item from the caller's list itself, then notifies only this
                // position so the rows after it move up without a full rebind.
                incidentAttachments.remove(currentPosition);
                notifyItemRemoved(currentPosition);

            }
        });
        holder.ivAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_POSITION means the row is being removed or is not laid out yet, so the click
                // is ignored.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Remote items open a popup with creator and date through show(), and local ones
                // pass a File to showFile(). Here only names containing ".mp4" open the video
                // popup, so the other four video extensions open the image popup.
                if (incidentAttachments.get(currentPosition).isFileUrl()) {
                    if (incidentAttachments.get(currentPosition).getFileURL().contains(".mp4")) {
                        new VideoPopUp(view.getContext(), incidentAttachments.get(currentPosition).getFileURL(), incidentAttachments.get(currentPosition).getCreatedBy(), incidentAttachments.get(currentPosition).getCreatedDate()).show();
                    } else {
                        new ImageViewPopUp(view.getContext(), incidentAttachments.get(currentPosition).getFileURL(), incidentAttachments.get(currentPosition).getCreatedBy(), incidentAttachments.get(currentPosition).getCreatedDate()).show();
                    }
                } else {
                    if (incidentAttachments.get(currentPosition).getFileURL().contains(".mp4")) {
                        new VideoPopUp(view.getContext(), new File(incidentAttachments.get(currentPosition).getFileURL())).showFile();
                    } else {
                        new ImageViewPopUp(view.getContext(), new File(incidentAttachments.get(currentPosition).getFileURL())).showFile();

                    }
                }
            }
        });

    }

    @OnClick(R.id.progress_circular)
    public void onViewClicked() {
    }

    @Override
    public int getItemCount() {
        return incidentAttachments.size();
    }

    /**
     * Returns the live list, including every removal made through the rows.
     */
    public List<IncidentAttachment> getIncidentAttachments() {
        return incidentAttachments;
    }

    /**
     * The holder is an inner, non-static class, so each one holds a reference to its adapter;
     * ButterKnife.bind fills the four fields through AttachmentsAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_attachment)
        ImageView ivAttachment;
        @BindView(R.id.btn_remove)
        ImageView btnRemove;
        @BindView(R.id.progress_circular)
        ProgressBar progressCircular;
        @BindView(R.id.iv_attachment_type)
        ImageView ivAttachmentType;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Reads one frame of the video at videoPath, passing an empty header map to the setDataSource
     * overload that takes a URL. Any failure is rethrown as a plain Throwable that carries the
     * original message. The finally block releases the retriever on success and on failure alike.
     */
    public Bitmap retrieveVideoFrameFromVideo(String videoPath) throws Throwable {
        Bitmap bitmap;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            // With no time given, the retriever picks a representative frame from anywhere in the
            // video.
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Throwable("Exception in retrieveVideoFrameFromVideo(String videoPath)" + ex.getMessage());
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    /**
     * One task runs per remote video row. Errors are printed and become a null result, so the
     * callback runs whether or not a frame was read.
     */
    private class GetThumbnail extends AsyncTask<String, Void, Bitmap> {
        BackgroundTaskCallback callback;

        public GetThumbnail(BackgroundTaskCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bitmap = null;
            try {
                bitmap = retrieveVideoFrameFromVideo(strings[0]);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return bitmap;

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            callback.onTaskComplete(bitmap);

        }
    }

    public interface BackgroundTaskCallback {
        void onTaskComplete(Object result);
    }
    public interface AttachmentListener {
        void  onNewAttachmentRemoved();
    }
}
