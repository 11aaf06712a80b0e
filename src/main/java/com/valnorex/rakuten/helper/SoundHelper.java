/*
 * Plays the app's background music, sound effects and vibrations from bundled asset files, and
 * steps the device's music volume. Three MediaPlayer slots are kept apart: one for background
 * music, one for the joystick loop, and one shared by every other effect, so starting any effect
 * releases the one before it. Every play method first checks that an activity is visible, then
 * builds a fresh player from an asset descriptor and starts it only when the saved mute preference
 * is off. Boolean flags shared between methods decide which stop calls take effect, and two
 * Handlers drive repeated or timed vibration.
 */
package com.valnorex.rakuten.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;

import com.valnorex.rakuten.MyApplication;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.utils.UtilLog;

import java.io.IOException;

public class SoundHelper {
	
	private Context context;
	private Globals globals;
	/**
	 * Saved by setMuteVolume and read back by restoreVolume.
	 */
	public int volBeforeMute = 0;
	/**
	 * Set by callers; vibrateRunnable polls it to decide whether the vibration keeps going.
	 */
	public boolean isButtonDown = false;
	private SparseArray<Integer> soundPoolMap;
	private AudioManager audioManager;
	private Vibrator vibe;
	/**
	 * mediaPlayer holds only the background track, joystickPlayer only the joystick loop, and
	 * effectPlayer whichever other effect was started last.
	 */
	private MediaPlayer mediaPlayer; // bgm player
	private MediaPlayer joystickPlayer;
	private MediaPlayer effectPlayer;
	private Handler timerHandler = new Handler();
	
	/**
	 * Re-posts itself every 50 ms while isButtonDown is true, so the endless pattern started by
	 * playVibe(2) keeps running; once the button is up it stops polling and cancels the vibrator.
	 */
	final Runnable vibrateRunnable = new Runnable() {
		@Override
		public void run() {
			if(isButtonDown){
				timerHandler.postDelayed(this, 50);
			}else{
				timerHandler.removeCallbacks(vibrateRunnable);
				vibe.cancel();
			}
		}
	};
	
	/**
	 * Posted once by playVibe(1), so the vibration runs about 50 ms and is then cancelled.
	 */
	final Runnable vibrateRunnableOneShot = new Runnable() {
		@Override
		public void run() {
				timerHandler.removeCallbacks(vibrateRunnable);
				vibe.cancel();
		}
	};

	private int[] levelToMagnitude = {2000, 4000, 6000, 8000, 10000};
	/**
	 * A 0 ms wait followed by 5000 ms of vibration; with repeat index 0 the pattern loops until
	 * vibe.cancel() is called.
	 */
	private long[] pattern5 = {0, 5000};
	
	public SoundHelper(Context context) {
		this.context = context;
		this.globals = new Globals(context);
		initSounds();
	}
	
	/**
	 * True while a one-shot effect owns effectPlayer, so stopEffectSound lets it finish; false for
	 * the looping move and rotate sounds, which stopEffectSound may cut off.
	 */
	private boolean is_down_stop = false;
	/**
	 * Guards playJoyStickEffect against starting again while its loop runs; stopJoyStickEffect
	 * clears it.
	 */
	private boolean is_play_sound = false;
	/**
	 * Public flag that lets nextStepStop skip exactly one stop request.
	 */
	public boolean is_yWaiting = false;
	/**
	 * Message 1 buzzes 100 ms and re-sends itself 700 ms later, so it repeats until
	 * stopJoyStickVibe clears the queue; message 2 buzzes once for 50 ms.
	 */
	private Handler vibeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1){
              is_play_sound = true;
              vibe.vibrate(100);
              vibeHandler.sendEmptyMessageDelayed(1, 700);
			}
			else if(msg.what == 2){
				is_play_sound = true;
				vibe.vibrate(50);
			}
		}
	};
	
	public void initSounds() {
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		vibe = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	
	/**
	 * Pattern shared by the effect methods: release the old effect, open the asset, prepare
	 * synchronously, and start unless muted. A muted effect is still prepared and kept in
	 * effectPlayer. An IOException is only printed and leaves effectPlayer null or unstarted.
	 */
	public void playPrizeEffect(){
		if(!MyApplication.isActivityVisible()){
			return;
		}
		is_down_stop = true;
		if(effectPlayer != null){
			effectPlayer.release();
			effectPlayer = null;
		}
		try{
			AssetFileDescriptor afd = context.getAssets().openFd("se_prize_get.ogg");
			effectPlayer = new MediaPlayer();
			effectPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			effectPlayer.prepare();
			effectPlayer.setLooping(false);
			if (!globals.prefs.getSoundMute())
				effectPlayer.start();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public void playStartEffect(){
		if(!MyApplication.isActivityVisible()){
			return;
		}
		is_down_stop = true;
		if(effectPlayer != null){
			effectPlayer.release();
			effectPlayer = null;
		}
		try{
			AssetFileDescriptor afd = context.getAssets().openFd("se_start.ogg");
			effectPlayer = new MediaPlayer();
			effectPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			effectPlayer.prepare();
			if (!globals.prefs.getSoundMute())
				effectPlayer.start();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Loops the x-move sound; is_down_stop is false, so stopEffectSound can cut it off.
	 */
	public void playSW1Effect(){
		if(!MyApplication.isActivityVisible()){
			return;
		}
		is_down_stop = false;
		if(effectPlayer != null){
			effectPlayer.release();
			effectPlayer = null;
		}
		try{
			AssetFileDescriptor afd = context.getAssets().openFd("se_x_move.ogg");
			effectPlayer = new MediaPlayer();
			effectPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			effectPlayer.prepare();
            effectPlayer.setLooping(true);
			if (!globals.prefs.getSoundMute())
				effectPlayer.start();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public void playSW2Effect(){
		if(!MyApplication.isActivityVisible()){
			return;
		}
		is_down_stop = false;
		if(effectPlayer != null){
			effectPlayer.release();
			effectPlayer = null;
		}
		try{
			AssetFileDescriptor afd = context.getAssets().openFd("se_y_move.ogg");
			effectPlayer = new MediaPlayer();
			effectPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			effectPlayer.prepare();
            effectPlayer.setLooping(true);
			if (!globals.prefs.getSoundMute())
				effectPlayer.start();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses its own joystickPlayer, so it can run alongside effectPlayer. The flag is set before
	 * the visibility check, so an early return while hidden still blocks later calls until
	 * stopJoyStickEffect runs.
	 */
	public void playJoyStickEffect(){
		if(is_play_sound)
			return;
		is_play_sound = true;
		is_down_stop = false;
		if(!MyApplication.isActivityVisible()){
			return;
		}
		try{
			// An existing player is torn down here only if it is looping or playing; otherwise the
			// reference is simply replaced below.
			if(joystickPlayer != null && (joystickPlayer.isLooping() || joystickPlayer.isPlaying())){
	            joystickPlayer.stop();
	            joystickPlayer.release();
	            joystickPlayer = null;
	            is_play_sound = false;
	        }
			AssetFileDescriptor afd = context.getAssets().openFd("se_x_move.ogg");
			joystickPlayer = new MediaPlayer();
			joystickPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			joystickPlayer.prepare();
            joystickPlayer.setLooping(true);
			if (!globals.prefs.getSoundMute())
				joystickPlayer.start();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public void playRotateEffect(){
		if(!MyApplication.isActivityVisible()){
			return;
		}
		is_down_stop = false;
		if(effectPlayer != null){
			effectPlayer.release();
			effectPlayer = null;
		}
		try{
			AssetFileDescriptor afd = context.getAssets().openFd("se_rotate_move.mp3");
			effectPlayer = new MediaPlayer();
			effectPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			effectPlayer.prepare();
            effectPlayer.setLooping(true);
			if (!globals.prefs.getSoundMute())
				effectPlayer.start();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public void playDownStopEffect(){
		if(!MyApplication.isActivityVisible()){
			return;
		}
		is_down_stop = true;
		if(effectPlayer != null){
			effectPlayer.release();
			effectPlayer = null;
		}
		try{
			AssetFileDescriptor afd = context.getAssets().openFd("se_down_stop.mp3");
			effectPlayer = new MediaPlayer();
			effectPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			effectPlayer.prepare();
            effectPlayer.setLooping(false);
			if (!globals.prefs.getSoundMute())
				effectPlayer.start();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public void playGeminiDownStopEffect(){
		if(!MyApplication.isActivityVisible()){
			return;
		}
		is_down_stop = true;
		if(effectPlayer != null){
			effectPlayer.release();
			effectPlayer = null;
		}
		try{
			AssetFileDescriptor afd = context.getAssets().openFd("se_gemini_down-stop.mp3");
			effectPlayer = new MediaPlayer();
			effectPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			effectPlayer.prepare();
            effectPlayer.setLooping(false);
			if (!globals.prefs.getSoundMute())
				effectPlayer.start();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public void playGeminiDownEffect(){
		if(!MyApplication.isActivityVisible()){
			return;
		}
		is_down_stop = true;
		if(effectPlayer != null){
			effectPlayer.release();
			effectPlayer = null;
		}
		try{
			AssetFileDescriptor afd = context.getAssets().openFd("se_gemini_down.mp3");
			effectPlayer = new MediaPlayer();
			effectPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			effectPlayer.prepare();
            effectPlayer.setLooping(false);
			if (!globals.prefs.getSoundMute())
				effectPlayer.start();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the reentry flag even when no player exists, so the next playJoyStickEffect can
	 * start.
	 */
	public void stopJoyStickEffect(){
		is_play_sound = false;
		if(joystickPlayer != null){
			joystickPlayer.stop();
			joystickPlayer.release();
			joystickPlayer = null;
		}
	}

	/**
	 * Only releases looping effects; one-shot effects marked by is_down_stop keep playing.
	 */
	public void stopEffectSound(){
		if(effectPlayer != null && !is_down_stop){
			is_down_stop = false;
			effectPlayer.release();
			effectPlayer = null;
		}
	}

	/**
	 * Does nothing if the viewer track is already selected. Unlike playGamer, it starts without
	 * checking the mute preference.
	 */
	public void playViewer(){
		if(!MyApplication.isActivityVisible()){
			return;
		}
		if(NOW_PLAY_BGM != null && NOW_PLAY_BGM.equals("VIEWER")){
			return;
		}
		NOW_PLAY_BGM = "VIEWER";
		// The old player is released only while it is playing; a paused or stopped player is just
		// replaced.
		if(mediaPlayer != null && isPlayingBGM()){
			mediaPlayer.release();
			mediaPlayer = null;
		}

		try{
			AssetFileDescriptor afd = context.getAssets().openFd("bgm_advertise.mp3");
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mediaPlayer.prepare();
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Name of the selected background track, "VIEWER" or "GAMER"; null forces the next play call
	 * to rebuild the player.
	 */
	private String NOW_PLAY_BGM = null;
	
	public void playGamer(){
		if(!MyApplication.isActivityVisible()){
			return;
		}
		if(NOW_PLAY_BGM != null && NOW_PLAY_BGM.equals("GAMER"))
			return;
		
		NOW_PLAY_BGM = "GAMER";

		if(mediaPlayer != null && isPlayingBGM()){
			mediaPlayer.release();
			mediaPlayer = null;
		}

		try{
			AssetFileDescriptor afd = context.getAssets().openFd("bgm_player.mp3");
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
			if (!globals.prefs.getSoundMute())
				mediaPlayer.start();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * False when no player exists, so callers can use it without their own null check.
	 */
	public boolean isPlayingBGM() {
		if(mediaPlayer == null){
            Log.d("Armiwa", "SoundHelper mediaPlayer null");
            return false;
		}
        if(mediaPlayer.isPlaying()){
        	return true;
		}
		return false;
	}
	
	public boolean isPlayingEffect() {
		if(effectPlayer == null){
			return false;
		}
    	if(effectPlayer.isPlaying()){
			return true;
		}
		return false;
	}
	
	/**
	 * Clears the selected track first, so the matching play method rebuilds the player rather than
	 * returning early; type 1 picks the gamer track, 2 the viewer track, anything else plays
	 * nothing.
	 */
	public void playOnResume(int type) {
		NOW_PLAY_BGM = null; // reset
		if(type  == 1) {
			playGamer();
		}
		else if(type  == 2) {
			playViewer();
		}
	}

	/**
	 * A stopped MediaPlayer must be prepared again before start, so prepare runs straight after
	 * stop to let restartBGM begin the track from the start.
	 */
	public void stopBGM() {
		if(mediaPlayer != null && isPlayingBGM()){
			mediaPlayer.stop();
			try{
				mediaPlayer.prepare();
			}
			catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	
	public void pauseBGM() {
		if(mediaPlayer != null && isPlayingBGM()){
			mediaPlayer.pause();
		}
	}
	
	/**
	 * Resumes a paused or stopped-and-prepared track, but only if mute is off.
	 */
	public void restartBGM() {
		if(mediaPlayer != null && !isPlayingBGM() && !globals.prefs.getSoundMute()){
			mediaPlayer.start();
		}
	}

	/**
	 * Releases the background and joystick players; effectPlayer is left alone.
	 */
	public void stopAll(){
		if(mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if(joystickPlayer != null){
			joystickPlayer.release();
			joystickPlayer = null;
		}
	}

	public int getVolumeLevel(){
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	/**
	 * Example: at volume 7 it stores 7 and sets the stream to 0.
	 */
	public void setMuteVolume(){
		volBeforeMute = getVolumeLevel();
		UtilLog.info("volBeforeMute : " + volBeforeMute);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
	}

	/**
	 * Example: after muting from 7 this sets 7 again; if the saved level was 0, it uses 2 so sound
	 * comes back.
	 */
	public void restoreVolume(){
		UtilLog.info("volBeforeMute : " + volBeforeMute);
		if(volBeforeMute == 0){
			volBeforeMute = 2;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volBeforeMute, 0);
	}

	/**
	 * Lowers by one step and stops at 0.
	 */
	public void setMinusVolume(){
		if(getVolumeLevel() == 0){
			return;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, getVolumeLevel() - 1, 0);
	}

	/**
	 * Raises by one step and stops at the stream's maximum.
	 */
	public void setPlusVolume(){
		if(getVolumeLevel() == audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)){
			return;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, getVolumeLevel() + 1, 0);
	}

	/**
	 * Type 1 gives a 50 ms buzz; type 2 keeps buzzing while isButtonDown stays true. Any other
	 * type does nothing.
	 */
	public void playVibe(int type){
		switch (type){
			case 1:
				vibe.vibrate(pattern5, 0); // Start vibration repeatedly, using the pattern
				timerHandler.postDelayed(vibrateRunnableOneShot, 50);
				break;
			case 2:
				vibe.vibrate(pattern5, 0); // Start vibration repeatedly, using the pattern
				timerHandler.postDelayed(vibrateRunnable, 50);
				break;

			default:
				break;
		}
	}

	/**
	 * id 1 starts the repeating 700 ms buzz; any other id gives one 50 ms buzz.
	 */
	public void playJoyStickVibe(int id){
		if(id == 1)
			vibeHandler.sendEmptyMessageDelayed(1, 0);
		else
			vibeHandler.sendEmptyMessageDelayed(2, 0);
	}

	public void stopJoyStickVibe(){
		vibeHandler.removeCallbacksAndMessages(null);
	}
	/**
	 * Any positive type cancels the vibration; zero or less does nothing.
	 */
	public void stopVibe(int type){
		if(type > 0 && vibe != null){
			vibe.cancel();
		}
	}
	
	/**
	 * When is_yWaiting is set it is cleared and nothing stops; otherwise vibration, the looping
	 * effect and the joystick loop all stop.
	 */
	public void nextStepStop(){
		if(is_yWaiting){
			is_yWaiting = false;
			return;
		}

		stopVibe(1);
		stopEffectSound();
		stopJoyStickVibe();
		stopJoyStickEffect();
	}
}
