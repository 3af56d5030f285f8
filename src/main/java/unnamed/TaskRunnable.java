/*
 * Each instance fixes a kind, a receiver and an argument at construction and never changes them,
 * so the same instance can be run more than once with the same effect. run() switches on the kind,
 * casts the receiver and argument to the types that kind expects, and does one UI, media or
 * web-embed step, mostly for a view holder, player, text-to-speech engine or the detail screen. A
 * kind paired with receiver or argument objects of the wrong types fails with a ClassCastException
 * at the cast. Any kind without its own case, including negative ones, falls through to the
 * default branch, the bookmark login dialog. Several branches build further click listeners, which
 * also carry a kind code that selects their own behavior.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.bumptech.glide.load.engine.GlideException;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import cz.obrirel.ads.ui.widget.AdvertJavaScriptInterface;
import cz.obrirel.ads.ui.widget.IAdvertWebViewListener;
import cz.obrirel.cns.model.Document;
import cz.obrirel.cns.model.DocumentDetail;
import cz.obrirel.cns.offline.MediaMap;
import cz.obrirel.cns.recycler.adapter.TimelineAdapter;
import cz.obrirel.cns.recycler.holder.FacebookMoleculeViewHolder;
import cz.obrirel.cns.recycler.holder.InstagramMoleculeViewHolder;
import cz.obrirel.cns.recycler.holder.TikTokMoleculeViewHolder;
import cz.obrirel.cns.util.CnsUtil;
import cz.obrirel.common.like.model.Vote;
import cz.obrirel.common.media.controls.IMediaPlaybackListener;
import cz.obrirel.common.media.controls.MediaMiniPlayer;
import cz.obrirel.common.media.manager.IMediaManager;
import cz.obrirel.common.media.manager.IMediaManagerCallback;
import cz.obrirel.common.media.manager.MediaPlaybackManager;
import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.online.IOnlineMediaModel;
import cz.obrirel.common.media.online.OnlineTtsMediaModelPart;
import cz.obrirel.common.media.service.MediaServiceHandlingScreen;
import cz.obrirel.common.media.tts.CnsTextToSpeech;
import cz.obrirel.common.media.tts.TtsPlaybackManager;
import cz.obrirel.common.recycler.PayloadModel;
import cz.obrirel.common.recycler.holder.BaseViewHolder;
import cz.obrirel.common.tts.IReadableByTTS;
import cz.obrirel.common.tts.ITtsEnabledAdapter;
import cz.obrirel.common.util.CommonUtil;
import cz.obrirel.common.util.kexts.KotlinExtensionsKt;
import cz.obrirel.exo2.SznExo2;
import cz.obrirel.exo2.iface.ImageListener;
import cz.obrirel.seznamzpravy.R;
import cz.obrirel.seznamzpravy.ZpravyUserActivity;
import cz.obrirel.seznamzpravy.detail.DetailActivity;
import cz.obrirel.seznamzpravy.discovery.search.SearchAdapter;
import cz.obrirel.seznamzpravy.media.playlist.MediaPlaylistFragment;
import cz.obrirel.seznamzpravy.util.ZpravyUtil;
import java.io.File;
import java.lang.ref.Reference;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Ref;

// Runs one of several deferred actions, selected by kind, on a receiver and an argument. (The
// executor, datatransport, Firebase Messaging and Performance kinds 1-4 and 6-8 of the libraries'
// own runnables, built on their non-public members, are left out.)
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); values 1 to 8 and any number above 28 reach the default branch.
     */
    public final int kind;
    /**
     * The receiver and argument types must match what the chosen case casts to; for example, kind
     * 19 needs a CnsTextToSpeech and a String.
     */
    public final Object receiver;
    public final Object argument;

    /**
     * Parameters come in the order receiver, argument, kind, unlike the field order, so callers
     * pass the kind last.
     */
    public TaskRunnable(Object receiver, Object argument, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                // Only the entry's key is used, as the handler; the entry's value is ignored, and
                // the argument is the event passed to it.
                Map.Entry entry = (Map.Entry) receiver;
                ((EventHandler) entry.getKey()).handle((Event) argument);
                return;
            case 9:
                AdvertJavaScriptInterface advertJavaScriptInterface = (AdvertJavaScriptInterface) receiver;
                String json = (String) argument;
                // The listener is held through a Reference that can be null or already cleared; in
                // either case the click JSON is dropped without error.
                Reference listenerRef = advertJavaScriptInterface.listenerRef;
                if (listenerRef != null) {
                    IAdvertWebViewListener webViewListener = (IAdvertWebViewListener) listenerRef.get();
                    if (webViewListener != null) {
                        webViewListener.onClick(json);
                        return;
                    }
                    return;
                }
                return;
            case 10:
                String path = (String) receiver;
                String id = (String) argument;
                // The media map entry for the id is removed only when a path is given and no file
                // exists there; a null path, or a file that still exists, keeps the entry.
                if (path != null && !new File(path).exists()) {
                    MediaMap.Companion.remove(id);
                    return;
                }
                return;
            case 11:
                BaseViewHolder baseViewHolder = (BaseViewHolder) receiver;
                TimelineAdapter timelineAdapter = (TimelineAdapter) argument;
                // Clears the pressed or highlighted state on the row and sets the adapter's
                // selected position to -1.
                baseViewHolder.itemView.setSelected(false);
                timelineAdapter.setSelectedPosition(-1);
                return;
            case 12:
                FacebookMoleculeViewHolder facebookMoleculeViewHolder = (FacebookMoleculeViewHolder) receiver;
                String facebookHtml = (String) argument;
                // Dark mode gives a black page with white text, light mode a white page with black
                // text; the embed HTML is wrapped in a body carrying that inline style.
                boolean isDarkModeOn = CnsUtil.INSTANCE.isDarkModeOn(facebookMoleculeViewHolder.itemView.getContext());
                String background = isDarkModeOn ? "black" : "white";
                String foreground = isDarkModeOn ? "white" : "black";
                // Loading with the service base URL lets relative links in the embed resolve
                // against it; the history URL is null.
                facebookMoleculeViewHolder.getEmbed().loadDataWithBaseURL(CnsUtil.INSTANCE.getServiceBaseUrl(facebookMoleculeViewHolder.itemView.getContext()), "<html><body style='background-color: " + background + "; color: " + foreground + "'>" + facebookHtml + "</body></html>", "text/html; charset=utf-8", "UTF-8", null);
                // The embed is shown and the progress bar hidden right after loading starts; a
                // holder without a progress bar just skips the hiding.
                KotlinExtensionsKt.setVisible(facebookMoleculeViewHolder.getEmbed(), true);
                ProgressBar facebookProgress = facebookMoleculeViewHolder.getProgress();
                if (facebookProgress != null) {
                    KotlinExtensionsKt.setVisible(facebookProgress, false);
                    return;
                }
                return;
            case 13:
                InstagramMoleculeViewHolder instagramMoleculeViewHolder = (InstagramMoleculeViewHolder) receiver;
                String instagramHtml = (String) argument;
                // Unlike the Facebook case, the Instagram HTML is loaded unchanged, with no color
                // wrapper.
                instagramMoleculeViewHolder.getEmbed().loadDataWithBaseURL(CnsUtil.INSTANCE.getServiceBaseUrl(instagramMoleculeViewHolder.itemView.getContext()), instagramHtml, "text/html; charset=utf-8", "UTF-8", null);
                KotlinExtensionsKt.setVisible(instagramMoleculeViewHolder.getEmbed(), true);
                ProgressBar instagramProgress = instagramMoleculeViewHolder.getProgress();
                if (instagramProgress != null) {
                    KotlinExtensionsKt.setVisible(instagramProgress, false);
                    return;
                }
                return;
            case 14:
                TikTokMoleculeViewHolder tikTokMoleculeViewHolder = (TikTokMoleculeViewHolder) receiver;
                String tikTokHtml = (String) argument;
                // The TikTok HTML is also loaded unchanged, with the same base URL and the same
                // show-embed, hide-progress steps.
                tikTokMoleculeViewHolder.getEmbed().loadDataWithBaseURL(CnsUtil.INSTANCE.getServiceBaseUrl(tikTokMoleculeViewHolder.itemView.getContext()), tikTokHtml, "text/html; charset=utf-8", "UTF-8", null);
                KotlinExtensionsKt.setVisible(tikTokMoleculeViewHolder.getEmbed(), true);
                ProgressBar tikTokProgress = tikTokMoleculeViewHolder.getProgress();
                if (tikTokProgress != null) {
                    KotlinExtensionsKt.setVisible(tikTokProgress, false);
                    return;
                }
                return;
            case 15:
                ImageListener imageListener = (ImageListener) receiver;
                Exception glideException = (GlideException) argument;
                // A null GlideException is replaced by an IllegalStateException, so onError never
                // receives null.
                if (glideException == null) {
                    glideException = new IllegalStateException("handleImageUrl.onLoadFailed()");
                }
                imageListener.onError(glideException);
                return;
            case 16:
                MediaMiniPlayer mediaMiniPlayer = (MediaMiniPlayer) receiver;
                IBaseMediaModel iBaseMediaModel = (IBaseMediaModel) argument;
                // The mini player is always made visible (0 is View.VISIBLE); the play button and
                // progress are hidden with GONE (8) only for an OnlineTtsMediaModelPart model.
                mediaMiniPlayer.setVisibility(0);
                int visibility = (iBaseMediaModel instanceof OnlineTtsMediaModelPart) ? 8 : 0;
                ImageView imageView = mediaMiniPlayer.getPlayButton();
                if (imageView != null) {
                    imageView.setVisibility(visibility);
                }
                View progressView = mediaMiniPlayer.getProgress();
                if (progressView != null) {
                    progressView.setVisibility(visibility);
                    return;
                }
                return;
            case 17:
                MediaPlaybackManager mediaPlaybackManager = (MediaPlaybackManager) receiver;
                IOnlineMediaModel iOnlineMediaModel = (IOnlineMediaModel) argument;
                // Every listener kept as a key in the listeners map is told the online model has
                // loaded; the map's values are not used.
                for (IMediaPlaybackListener playbackListener : mediaPlaybackManager.listeners.keySet()) {
                    playbackListener.onOnlineHandlerLoaded(iOnlineMediaModel);
                }
                return;
            case 18:
                MediaServiceHandlingScreen mediaServiceHandlingScreen = (MediaServiceHandlingScreen) receiver;
                String toastText = (String) argument;
                // The screen serves as the Context, and 1 is Toast.LENGTH_LONG.
                Toast.makeText(mediaServiceHandlingScreen, toastText, 1).show();
                return;
            case 19:
                CnsTextToSpeech cnsTextToSpeech = (CnsTextToSpeech) receiver;
                String speechText = (String) argument;
                TextToSpeech textToSpeech = cnsTextToSpeech.tts;
                // Nothing is spoken while the engine is null.
                if (textToSpeech != null) {
                    Bundle bundle = new Bundle();
                    // The text doubles as the utterance id, both in the params bundle and as the
                    // last argument; queue mode 0 is QUEUE_FLUSH, so it replaces any speech still
                    // queued.
                    bundle.putString("utteranceId", speechText);
                    textToSpeech.speak(speechText, 0, bundle, speechText);
                    return;
                }
                return;
            case 20:
                TtsPlaybackManager ttsPlaybackManager = (TtsPlaybackManager) receiver;
                IBaseMediaModel failedModel = (IBaseMediaModel) argument;
                // The model currently playing takes precedence over the argument, which is used
                // only when nothing is playing. For example, with playing model B and argument A,
                // the error is reported for B.
                IBaseMediaModel playbackModel = ((IMediaManager) ttsPlaybackManager).getPlaybackModel();
                if (playbackModel != null) {
                    failedModel = playbackModel;
                }
                if (failedModel != null) {
                    // The callback reference can be cleared, so the error report is skipped when
                    // it returns null; stop() below still runs in every case.
                    Object callbackObject = ttsPlaybackManager.listenerRef.get();
                    IMediaManagerCallback callback = (IMediaManagerCallback) callbackObject;
                    if (callback != null) {
                        callback.onError(ttsPlaybackManager, failedModel, 8);
                    }
                }
                ttsPlaybackManager.stop();
                return;
            case 21:
                ITtsEnabledAdapter iTtsEnabledAdapter = (ITtsEnabledAdapter) receiver;
                IReadableByTTS iReadableByTTS = (IReadableByTTS) argument;
                List<?> ttsDataset = iTtsEnabledAdapter.getTtsDataset();
                // Without a dataset no row is refreshed; otherwise the item's position in the
                // dataset is notified with a PayloadModel so the row can rebind partially.
                if (ttsDataset != null) {
                    ((RecyclerView.Adapter) iTtsEnabledAdapter).notifyItemChanged(ttsDataset.indexOf(iReadableByTTS), new PayloadModel(0, false));
                    return;
                }
                return;
            // Kinds 22 and 23 both forward the argument to onError and differ only in the type it
            // is cast to.
            case 22:
                ((ImageListener) receiver).onError((RuntimeException) argument);
                return;
            case 23:
                ((ImageListener) receiver).onError((Exception) argument);
                return;
            case 24:
                DetailActivity detailActivity = (DetailActivity) receiver;
                // String.format fills the like_with_num resource with the upvote count using the
                // default locale.
                detailActivity.getBinding().detailLikeCount.setText(String.format(detailActivity.getString(R.string.like_with_num), ((Vote) argument).getUpvoteCount()));
                return;
            case 25:
                DetailActivity pagerActivity = (DetailActivity) receiver;
                Ref.IntRef startPosition = (Ref.IntRef) argument;
                // The adapter is set before setCurrentItem so the start position exists; passing
                // false jumps to it without a smooth scroll.
                pagerActivity.getBinding().viewPager2.setAdapter(pagerActivity.getAdapter());
                // Save disabled keeps the pager from restoring its own saved page state over the
                // start position set below.
                pagerActivity.getBinding().viewPager2.setSaveEnabled(false);
                pagerActivity.getBinding().viewPager2.setOffscreenPageLimit(1);
                pagerActivity.getBinding().viewPager2.setCurrentItem(startPosition.element, false);
                // ViewPager2's first child is its internal RecyclerView; the instanceof check
                // skips it otherwise, and 2 is OVER_SCROLL_NEVER.
                View childAt = pagerActivity.getBinding().viewPager2.getChildAt(0);
                RecyclerView recyclerView = childAt instanceof RecyclerView ? (RecyclerView) childAt : null;
                if (recyclerView != null) {
                    recyclerView.setOverScrollMode(2);
                }
                Document document = pagerActivity.getDoc();
                // checkLike receives null when the document is not a DocumentDetail, including
                // when there is no document.
                pagerActivity.checkLike(document instanceof DocumentDetail ? (DocumentDetail) document : null);
                Document shownDocument = pagerActivity.getDoc();
                if (shownDocument != null) {
                    View detailTextToSpeech = pagerActivity.getBinding().detailTextToSpeech;
                    // The speech button collapses to height 0 and GONE for online documents or
                    // when getCanUseCsTts() is exactly FALSE; a null value counts as usable,
                    // because Boolean.FALSE.equals(null) is false. -2 is WRAP_CONTENT.
                    if (shownDocument.isOnline() || Boolean.FALSE.equals(CnsTextToSpeech.Companion.getCanUseCsTts())) {
                        KotlinExtensionsKt.setLpheight(detailTextToSpeech, 0);
                        detailTextToSpeech.setVisibility(8);
                    } else {
                        KotlinExtensionsKt.setLpheight(detailTextToSpeech, -2);
                        detailTextToSpeech.setVisibility(0);
                    }
                }
                // Showing the bottom bar is posted to the bar, so it runs in a later message on
                // the UI thread rather than inside this setup.
                pagerActivity.getBinding().bottomBar.post(() -> pagerActivity.getBinding().bottomBar.setVisibility(View.VISIBLE));
                // Swiping is turned off, so the pager moves only by calls in code.
                pagerActivity.getBinding().viewPager2.setUserInputEnabled(false);
                ViewPager2 viewPager2 = pagerActivity.getBinding().viewPager2;
                CommonUtil.INSTANCE.reduceDragSensitivity(viewPager2, 4);
                // The page callback is registered only after the adapter and start position are
                // set, so that initial setup is done before it is attached.
                pagerActivity.getBinding().viewPager2.registerOnPageChangeCallback(pagerActivity.pageChangeCallback);
                Document offlineDocument = pagerActivity.getDoc();
                // Offline state is looked up by the document's uid as a string, falling back to
                // getDocId() when no document is loaded yet.
                pagerActivity.invalidateOfflineState(offlineDocument != null ? String.valueOf(offlineDocument.getUid()) : pagerActivity.getDocId());
                return;
            case 26:
                DetailActivity reloginActivity = (DetailActivity) receiver;
                DetailActivity.LikeClickButtonListener likeClickListener = (DetailActivity.LikeClickButtonListener) argument;
                // The login dialog layout is inflated without a parent; close and login get their
                // own click listeners, and the title asks the user to log in again.
                View loginView = View.inflate(reloginActivity, R.layout.login_dialog, null);
                ((TextView) loginView.findViewById(cz.obrirel.cns.R.id.close)).setOnClickListener(new BackNavigationListener(reloginActivity, 20));
                ((TextView) loginView.findViewById(R.id.login_title)).setText(reloginActivity.getResources().getString(R.string.login_require_relogin));
                ((TextView) loginView.findViewById(R.id.login)).setOnClickListener(new SwitchClickListener(reloginActivity, likeClickListener, 13));
                // Showing a dialog on a finishing or destroyed activity raises a
                // BadTokenException, so the dialog is shown only while the activity is still
                // alive.
                if (!reloginActivity.isFinishing() && !reloginActivity.isDestroyed()) {
                    // The activity keeps a reference to the shown dialog.
                    reloginActivity.setDialog(new AlertDialog.Builder(reloginActivity).setView(loginView).show());
                    return;
                }
                return;
            case 27:
                BaseViewHolder searchHolder = (BaseViewHolder) receiver;
                SearchAdapter searchAdapter = (SearchAdapter) argument;
                // Same reset as kind 11, but on a search row and the search adapter.
                searchHolder.itemView.setSelected(false);
                searchAdapter.setSelectedPosition(-1);
                return;
            case 28:
                // Removal of the failed item is left to the fragment's static helper.
                MediaPlaylistFragment.removeFailedItem((MediaPlaylistFragment) receiver, (IBaseMediaModel) argument);
                return;
            default:
                ZpravyUtil.BookmarkableLoginClickButtonListener bookmarkListener = (ZpravyUtil.BookmarkableLoginClickButtonListener) receiver;
                View clickedView = (View) argument;
                // The host's user activity can be null; then, as when it is finishing or
                // destroyed, no dialog appears.
                ZpravyUserActivity userActivity = bookmarkListener.host.getUserActivity();
                if (userActivity != null && !userActivity.isFinishing() && !userActivity.isDestroyed()) {
                    View bookmarkLoginView = View.inflate(userActivity, R.layout.login_dialog, null);
                    ((TextView) bookmarkLoginView.findViewById(cz.obrirel.cns.R.id.close)).setOnClickListener(new BackNavigationListener(userActivity, 20));
                    ((TextView) bookmarkLoginView.findViewById(R.id.login_title)).setText(userActivity.getResources().getString(bookmarkListener.titleRes));
                    ((TextView) bookmarkLoginView.findViewById(R.id.login)).setOnClickListener(new ClickHandler(userActivity, bookmarkListener, 16, clickedView));
                    userActivity.setDialog(new AlertDialog.Builder(userActivity).setView(bookmarkLoginView).show());
                    return;
                }
                return;
        }
    }
}
