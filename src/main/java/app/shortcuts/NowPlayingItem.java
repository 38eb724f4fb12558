/*
 * Shows an active media session as a list row with a title, subtitle, artwork and play, pause and
 * skip controls. The constructor takes a snapshot of the controller's metadata and playback state.
 * It then registers a controller callback and a forever observer on the theme live data. Both
 * refresh the cached fields and report through the UpdateListener, whose flag is true only for
 * play/pause changes. bind copies this cached state into a NowPlayingHolder, and clicks drive the
 * controller's transport controls and spring animations.
 */
package app.shortcuts;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import dralalio.launcher.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.context.GlobalContext;

public final class NowPlayingItem extends ListItem implements SwipeCallbacks, Observer<Object> {
    public static final NowPlayingItem.Companion Companion = new NowPlayingItem.Companion(null);
    public Drawable artwork;
    /**
     * The last artwork job launched by bind. The holder keeps its own reference, and that
     * reference is the one cancelled when the holder is bound again.
     */
    public Job artJob;
    public MediaDescription description;
    public Drawable fallbackArt;
    public boolean hasLargeIcon;
    public Boolean isPlaying;
    public final boolean isSwipeEnabled;
    public final MediaController.Callback mediaCallback;
    public final MediaController mediaController;
    public final int layoutFlags;
    public final UpdateListener listener;
    /**
     * Built lazily by getPlaceholder from the current theme colours and cleared by onChanged when
     * the theme changes.
     */
    public Drawable placeholderCache;
    public ReplyHost settings;
    public final SpringConfig springBouncy;
    public final SpringConfig springGentle;
    /**
     * Negative, because it is the scaled minimum fling velocity times -5. For example, a velocity
     * of 50 gives -250. Used as the start offset of the skip animation.
     */
    public final float swipeDistance;
    public final int uid;
    public final int viewType;
    /**
     * The starting scale of the play button's spring, equal to the scaled minimum fling velocity
     * times -0.05. For example, a velocity of 100 gives -5, which springs back to 1.
     */
    public final float bounceScale;
    public final MediaController.TransportControls transportControls;

    public interface UpdateListener {
        void onUpdate(NowPlayingItem item, boolean updateAdapter);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public NowPlayingItem(FlagStore component, MediaSessions.Args args, UpdateListener listener) {
        super(component, NowPlayingHolder.VIEW_TYPE, 0L, 4);
        MediaDescription mediaDescription;
        this.listener = listener;
        this.mediaController = args.mediaController;
        this.uid = args.uid;
        this.transportControls = this.mediaController.getTransportControls();
        this.settings = args.settings;
        MediaMetadata metadata = this.mediaController.getMetadata();
        if (metadata == null) {
            mediaDescription = null;
        } else {
            mediaDescription = metadata.getDescription();
        }
        this.description = mediaDescription;
        this.artwork = createArtwork(this.description);
        this.swipeDistance = -ViewConfiguration.get(component.context).getScaledMinimumFlingVelocity() * 5.0f;
        this.bounceScale = -ViewConfiguration.get(component.context).getScaledMinimumFlingVelocity() * 0.05f;
        SpringConfig springConfig = new SpringConfig(1.0f);
        springConfig.setDampingRatio(0.6f);
        springConfig.setStiffness(400.0f);
        this.springBouncy = springConfig;
        SpringConfig gentleSpringConfig = new SpringConfig(0.0f);
        gentleSpringConfig.setDampingRatio(0.75f);
        gentleSpringConfig.setStiffness(200.0f);
        this.springGentle = gentleSpringConfig;
        this.viewType = NowPlayingHolder.VIEW_TYPE;
        this.isSwipeEnabled = true;
        // Fixed at construction: 3 when settings.hasHeader is set, otherwise 0. A settings object
        // assigned later does not change it.
        this.layoutFlags = this.settings.hasHeader ? 3 : 0;
        this.mediaCallback = new MediaController.Callback() {
            @Override
            public void onMetadataChanged(MediaMetadata mediaMetadata) {
                // Re-read the metadata from the controller rather than trusting the argument
                MediaMetadata current = NowPlayingItem.this.mediaController.getMetadata();
                // A null description leaves the title and subtitle empty on the next bind, and
                // makes createArtwork return null.
                NowPlayingItem.this.description = current == null ? null : current.getDescription();
                NowPlayingItem.this.artwork = NowPlayingItem.this.createArtwork(NowPlayingItem.this.description);
                NowPlayingItem.this.listener.onUpdate(NowPlayingItem.this, false);
            }

            @Override
            public void onPlaybackStateChanged(PlaybackState playbackState) {
                // A null state is ignored, which keeps the current play/pause icon.
                if (playbackState != null) {
                    NowPlayingItem.this.updatePlaybackState(playbackState, true);
                }
            }
        };
        // Set to TRUE before the controller's state is read, so a session that reports no playback
        // state shows the pause icon.
        this.isPlaying = Boolean.TRUE;
        PlaybackState playbackState = this.mediaController.getPlaybackState();
        if (playbackState != null) {
            // Passes false so the listener is not called while the item is still being built. The
            // callback is registered only after this read.
            updatePlaybackState(playbackState, false);
        }
        this.mediaController.registerCallback(this.mediaCallback);
        // observeForever delivers theme changes to onChanged regardless of any lifecycle state.
        component.themeManager.getLiveData().observeForever(this);
        // Computed once. When it is true and the session supplies no icon bitmap, bind loads
        // artwork in the background instead of showing the fallback or placeholder.
        this.hasLargeIcon = SdkInfo.supportsSendOptions && this.settings.notification.getLargeIcon() != null;
    }

    @Override
    public boolean isSwipeEnabled() {
        return this.isSwipeEnabled;
    }

    @Override
    public int getLayoutFlags() {
        return this.layoutFlags;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

    @Override
    public int getExtraFlags() {
        return 0;
    }

    @Override
    public boolean canSwipe(int direction, int position) {
        // The direction and position are ignored; the settings alone decide whether the row can be
        // dismissed.
        return this.settings.canDismiss(this.parent.preferences);
    }

    @Override
    public void bind(ListHolder holder) {
        // Requires a NowPlayingHolder; any other holder type fails with IllegalArgumentException.
        if (!(holder instanceof NowPlayingHolder)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        NowPlayingHolder nowPlayingHolder = (NowPlayingHolder) holder;
        MediaDescription currentDescription = this.description;
        CharSequence title;
        String titleText;
        if (currentDescription != null && (title = currentDescription.getTitle()) != null) {
            titleText = String.valueOf(title);
        } else {
            titleText = null;
        }
        // Only reset the title when it changed, so the marquee keeps running
        if (!Intrinsics.areEqual(String.valueOf(nowPlayingHolder.title.getText()), titleText)) {
            nowPlayingHolder.title.setText(titleText);
            nowPlayingHolder.title.setSelected(true);
        }
        MediaDescription subtitleDescription = this.description;
        nowPlayingHolder.subtitle.setText(subtitleDescription == null ? null : subtitleDescription.getSubtitle());
        // Shows the pause icon only when isPlaying is TRUE; a false or null value shows the play
        // icon.
        IconDrawable icon = Intrinsics.areEqual(this.isPlaying, Boolean.TRUE)
                ? nowPlayingHolder.pauseIcon : nowPlayingHolder.playIcon;
        nowPlayingHolder.playButton.setImageDrawable(icon);
        Drawable currentArtwork = this.artwork;
        // Artwork is chosen in this order: the session's icon bitmap; then a background load when
        // a large icon exists; otherwise fallbackArt; and finally the themed placeholder.
        if (currentArtwork == null) {
            if (!this.hasLargeIcon) {
                Drawable fallback = this.fallbackArt;
                nowPlayingHolder.setArtwork(fallback == null ? getPlaceholder() : fallback, false);
            } else {
                // Load the artwork in the background, replacing any load still running for this holder
                Job job = Coroutines.launch(this.parent, null, 0,
                        new LoadArtworkBlock(this, nowPlayingHolder, null), 3, null);
                // The new job is launched before the old one is cancelled. The holder and the item
                // both record the new job.
                Job previousJob = nowPlayingHolder.artJob;
                if (previousJob != null) {
                    previousJob.cancel(null);
                }
                nowPlayingHolder.artJob = job;
                this.artJob = job;
            }
        } else {
            nowPlayingHolder.setArtwork(currentArtwork, false);
        }
    }

    @Override
    public boolean onLongClick(ListHolder holder, View view) {
        // Resolves SettingsBundle from this item's Koin scope if the item is a scope component,
        // otherwise from the global root scope.
        SettingsBundle settingsBundle = (SettingsBundle) ((Object) this instanceof KoinScopeComponent
                ? ((KoinScopeComponent) (Object) this).getScope()
                : GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(SettingsBundle.class), null, null);
        // The toggle runs on the bundle's executor, not on the calling thread. Returning true
        // consumes the long click.
        settingsBundle.executor.execute(new ToggleTask(false, settingsBundle));
        return true;
    }

    public final void updatePlaybackState(PlaybackState state, boolean notifyUpdate) {
        // While buffering the previous play/pause state is kept
        if (state.getState() != PlaybackState.STATE_BUFFERING) {
            boolean playing = state.getState() == PlaybackState.STATE_PLAYING;
            Boolean wasPlaying = this.isPlaying;
            // Only a real change updates the field and notifies the listener. For example, PLAYING
            // after PLAYING does nothing, while PAUSED after PLAYING sets the field to false and
            // calls onUpdate(this, true) when notifyUpdate is true. Any state other than PLAYING,
            // such as STOPPED, counts as not playing.
            if (wasPlaying == null || !Intrinsics.areEqual(wasPlaying, Boolean.valueOf(playing))) {
                this.isPlaying = Boolean.valueOf(playing);
                if (notifyUpdate) {
                    this.listener.onUpdate(this, true);
                }
            }
        }
    }

    public final BitmapDrawable createArtwork(MediaDescription mediaDescription) {
        Bitmap icon;
        BitmapDrawable bitmapDrawable = null;
        // Returns null when there is no description or no icon bitmap, and bind treats that as
        // missing artwork.
        if (!(mediaDescription == null || (icon = mediaDescription.getIconBitmap()) == null)) {
            bitmapDrawable = new BitmapDrawable(this.context.getResources(), icon);
        }
        return bitmapDrawable;
    }

    public final Drawable getPlaceholder() {
        Drawable drawable = this.placeholderCache;
        // Built on first use; the same drawable is then returned until onChanged clears it.
        if (drawable == null) {
            Drawable noteIcon = this.context.getDrawable(R.drawable.ic_music_note_24dp);
            ThemeColors colors = this.parent.themeManager.getTheme();
            return this.placeholderCache = new TintedIconDrawable(noteIcon, colors.primaryColor,
                    colors.secondaryColor, 0.5f);
        }
        return drawable;
    }

    @Override
    public void onChanged(Object any) {
        // Clearing the cache makes the next bind rebuild the placeholder with the new theme
        // colours, and the update asks for that rebind.
        this.placeholderCache = null;
        this.listener.onUpdate(this, false);
    }

    public final void skipTrack(boolean forward, View view) {
        // The XOR flips the direction in right-to-left layouts, so forward with IS_RTL true skips
        // to the previous track.
        boolean toNext = forward ^ LayoutDirections.IS_RTL;
        if (toNext) {
            this.transportControls.skipToNext();
        } else {
            this.transportControls.skipToPrevious();
        }
        ViewAnimator animator = new ViewAnimator(view, ViewAnimation.TRANSLATION_X);
        animator.spring = this.springGentle;
        // The row starts offset on the side opposite the skip and springs back to 0. With a
        // swipeDistance of -250, skipping next starts at 250 and skipping previous starts at -250.
        animator.startValue = toNext ? -this.swipeDistance : this.swipeDistance;
        animator.animateTo(0.0f);
    }

    @Override
    public void onClick(ListHolder holder, View view) {
        switch (view.getId()) {
            case R.id.action_play :
                // Decides using the cached isPlaying, which changes only when the controller
                // reports a new state through onPlaybackStateChanged.
                if (Intrinsics.areEqual(this.isPlaying, Boolean.TRUE)) {
                    this.transportControls.pause();
                } else {
                    this.transportControls.play();
                }
                ViewAnimator scaleX = new ViewAnimator(view, ViewAnimation.SCALE_X);
                scaleX.spring = this.springBouncy;
                scaleX.startValue = this.bounceScale;
                scaleX.animateTo(1.0f);
                ViewAnimator scaleY = new ViewAnimator(view, ViewAnimation.SCALE_Y);
                scaleY.spring = this.springBouncy;
                scaleY.startValue = this.bounceScale;
                scaleY.animateTo(1.0f);
                return;
            case R.id.action_skip_next :
                skipTrack(true, holder.itemView);
                return;
            case R.id.action_skip_previous :
                skipTrack(false, holder.itemView);
                return;
            default:
                // settings.handleClick gets the first chance at any other view; the player is
                // opened only when it returns false.
                if (!this.settings.handleClick(this.parent, view)) {
                    // Open the session's activity, else fall back to the player's launcher activity
                    Context context = this.context;
                    PendingIntent sessionActivity = this.mediaController.getSessionActivity();
                    boolean sent = false;
                    if (sessionActivity != null) {
                        try {
                            // When supportsSendOptions is set, the activity-options bundle built
                            // for the view goes along with the send.
                            if (SdkInfo.supportsSendOptions) {
                                sessionActivity.send(context, 0, null, null, null, null, ActivityOptionsFactory.INSTANCE.getBundle(view));
                            } else {
                                sessionActivity.send();
                            }
                            sent = true;
                        } catch (PendingIntent.CanceledException e) {
                            // Handled by the launcher fallback below
                        }
                    }
                    if (!sent) {
                        // The fallback targets the launcher activity of the controller's package,
                        // wrapped in a chooser. If no activity can start, a short error message is
                        // shown instead.
                        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(this.mediaController.getPackageName());
                        Context launchContext = this.context;
                        Bundle options = ActivityOptionsFactory.INSTANCE.getBundle(view);
                        try {
                            Intent chooser = Intent.createChooser(launch, null);
                            BillingHelper.addNewTaskFlags(chooser, true);
                            launchContext.startActivity(chooser, options);
                        } catch (ActivityNotFoundException e) {
                            ToasterExtKt.showMessage(launchContext, R.string.error_unknown, launchContext, Toast.LENGTH_SHORT);
                        }
                    }
                }
                return;
        }
    }

    @Override
    public String toString() {
        return "MHsi";
    }

}
