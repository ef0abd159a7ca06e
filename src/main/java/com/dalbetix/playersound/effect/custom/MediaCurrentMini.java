/*
 * Shows a compact now-playing bar with title, artist, a seek bar and a play/pause button, all read
 * from the player reached through the MainActivity passed to setData. getControls builds a
 * one-shot Runnable that copies the player's state into the views. setCurrent schedules that
 * Runnable after MainActivity.TIME_POST_DELAY, and it does not reschedule itself, so each refresh
 * needs another setCurrent call. addEventsAndData lets the seek bar seek the player, makes the
 * play button broadcast MusicPlayerService.ACTION_PLAY, and makes the other button open the full
 * player view. setData must come before any refresh or touch, since every path dereferences
 * mainActivity.
 */
package com.dalbetix.playersound.effect.custom;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalbetix.playersound.effect.MainActivity;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.common.FrBase;
import com.dalbetix.playersound.effect.common.Func;
import com.dalbetix.playersound.effect.service.MusicPlayerService;

public class MediaCurrentMini extends FrBase {
	public SeekBar currentMiniSeeckbar;
	private ImageView currentMiniActionPlay, currentMiniActionNowPlay;
	private MainActivity mainActivity;
	private TextView currentMiniTitle, currentMiniArtist;
	private Handler handler;
	private Runnable runnable;

	@Override
	protected int getLayoutId() {
		return R.layout.current_mini;
	}

	@Override
	protected void getControls() {
		handler = new Handler();
		runnable = new Runnable() {

			@Override
			public void run() {
				// The max is the track duration, so seek bar progress is in the same units that
				// seekTo later receives.
				currentMiniSeeckbar.setMax(mainActivity.service.player
						.getDuration());
				currentMiniTitle.setText(mainActivity.service.player.getTitle());
				currentMiniArtist.setText(mainActivity.service.player
						.getArtist());
				// With no underlying player object the play icon is shown; the pause icon appears
				// only while a player exists and reports playing.
				if (mainActivity.service.player.player != null) {
					if (mainActivity.service.player.isPlay()) {
						currentMiniActionPlay.setImageDrawable(Func.getAttr(getContext(),R.attr.current_ic_pause));
					} else {
						currentMiniActionPlay.setImageDrawable(Func.getAttr(getContext(),R.attr.current_ic_play));
					}
				} else
					currentMiniActionPlay.setImageDrawable(Func.getAttr(getContext(),R.attr.current_ic_play));
			}
		};

		// Views are looked up in the hosting activity's window, so they must already be attached
		// there when this runs, and addEventsAndData needs these fields set first.
		currentMiniActionPlay = (ImageView) getActivity().findViewById(
				R.id.currentMiniActionPlay);

		currentMiniTitle = (TextView) getActivity().findViewById(
				R.id.currentMiniTitle);
		currentMiniArtist = (TextView) getActivity().findViewById(
				R.id.currentMiniArtist);
		currentMiniSeeckbar = (SeekBar) getActivity().findViewById(
				R.id.currentMiniSeekbar);
		currentMiniActionNowPlay = (ImageView) getActivity().findViewById(
				R.id.currentMiniActionCurrentPlay);

	}

	@Override
	protected void addEventsAndData() {
		currentMiniSeeckbar.setPadding(0, 0, 0, 0);

		currentMiniSeeckbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Only drags by the user seek; programmatic progress changes are ignored,
						// and a drag while paused does nothing.
						if (fromUser) {
							if (mainActivity.service.player.isPlay()) {
								mainActivity.service.player.seekTo(progress);
							}
						}
					}
				});
		currentMiniActionPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MusicPlayerService.ACTION_PLAY);
				// The icon is not changed here; it updates on the next refresh through setCurrent.
				getContext().sendBroadcast(intent);
			}
		});

		currentMiniActionNowPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mainActivity.showCurrentPlay();
			}
		});
	}

	public void setData(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void setCurrent() {
		// Posts a single delayed refresh on the handler created in getControls, so this cannot be
		// called before that method has run.
		handler.postDelayed(runnable, MainActivity.TIME_POST_DELAY);
	}
}
