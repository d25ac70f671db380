/*
 * Plays game sound effects through a SoundPool of up to 8 simultaneous streams. Game SoundIDs map
 * to pool sample IDs in mSoundPoolMap, and streamData keeps the last stream each SoundID started
 * so it can be paused or resumed. initSounds must run before any other call, since it creates the
 * pool, the map and the stream table, all static and shared by every instance.
 */
package Ixvalia;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.io.IOException;
import java.util.HashMap;

public class IxvaliaSound {
	private static SoundPool mSoundPool;
	private static HashMap<Integer, Integer> mSoundPoolMap;
	private static AudioManager  mAudioManager;
	private static AssetManager AssetList;
	private static Context mContext;
	public static final int DEFAULT_STREAM_TYPE = AudioManager.STREAM_RING;
	public static final int GAME_STREAM_TYPE = AudioManager.STREAM_MUSIC;
	public static int[] streamData;

	@SuppressWarnings("deprecation")
	public void initSounds(Context context) {
		MandLog.dbgmsg("IxvaliaSound:initSounds: Initializing Ixvalia Sound System");
		mContext = context;
        // API 21 and later build the pool with game usage attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
    		.setUsage(AudioAttributes.USAGE_GAME)
    		.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
    		.build();
        	mSoundPool = new SoundPool.Builder()
        			.setAudioAttributes(audioAttributes)
        			.setMaxStreams(8)
        			.build();
        } else {
        	// Older devices use the legacy constructor
        	mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        }
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// Output sample rate and buffer size exist from API 17 and are only logged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			String nativeSampleRate  = mAudioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
			String nativeSampleBufSize = mAudioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
			MandLog.dbgmsg("nativeSampleRate = "+nativeSampleRate);
			MandLog.dbgmsg("nativeSampleBufSize = "+nativeSampleBufSize);
		}
		AssetList = mContext.getAssets();
		// One slot per SoundID, so IDs run 0 to 127; a larger ID throws
		// ArrayIndexOutOfBoundsException in the play, pause and resume methods.
		streamData = new int[128];
		for (int n=0; n<streamData.length; n++) {
			streamData[n] = 0;
		}
	}
	
	public void addSound(int index, int SoundID) {
		MandLog.dbgmsg("IxvaliaSound:addSound: Adding Raw Android Index " + index + " To SoundID " + SoundID);
		// index is a raw resource ID, and loading the same SoundID again replaces its mapping.
		// SoundPool decodes asynchronously, so a play right after loading may fail and return
		// stream 0.
		mSoundPoolMap.put(SoundID, mSoundPool.load(mContext, index, 1));
	}
	
	public void loadSoundFile(String path, int SoundID) {
		AssetFileDescriptor FD;
		try {
			// openFd needs the asset stored uncompressed; on failure the SoundID keeps whatever it
			// mapped before.
			FD = AssetList.openFd(path);
			mSoundPoolMap.put(SoundID, mSoundPool.load(FD, 1));
			FD.close();
		} catch (IOException e) {
			MandLog.dbgmsg("IxvaliaSound: ** ERROR ** loadSoundFile: An Exception Was Thrown Trying To Load '"+path+"' Into SoundID "+SoundID);
		}
	}
	
	public boolean playSound(int SoundID) {
		if (mSoundPoolMap.get(SoundID) != null) {
			float streamVolume = mAudioManager.getStreamVolume(GAME_STREAM_TYPE);
			// play returns the new stream ID, or 0 if it failed, and that replaces the SoundID's
			// previous stream in streamData.
			streamData[SoundID] = mSoundPool.play(mSoundPoolMap.get(SoundID), streamVolume, streamVolume, 0, 0, 1f);
			return true;
		} else {
			MandLog.dbgmsg("IxvaliaSound:playSound: Currently No Sound Loaded For SoundID " + SoundID);
			return false;
		}
	}
	
	public void pauseSound(int SoundID) {
		// Zero means no stream was started, so there is nothing to pause.
		if (streamData[SoundID] > 0) {
			mSoundPool.pause(streamData[SoundID]);
		}
	}
	
	public void resumeSound(int SoundID) {
		if (streamData[SoundID] > 0) {
			mSoundPool.resume(streamData[SoundID]);			
		}
	}
	
	public void pauseAllSounds(int v) {
		MandLog.dbgmsg("IxvaliaSound:pauseAllSounds: Pausing All System sounds");
		for (int n=0; n<streamData.length; n++ ) {
			pauseSound(n);
		}
	}
	
	public void resumeAllSounds(int v) {
		MandLog.dbgmsg("IxvaliaSound:resumeAllSounds: Resuming All System sounds");
		for (int n=0; n<streamData.length; n++ ) {
			resumeSound(n);
		}
	}
	
	public void playLoopedSound(int SoundID) {
		float streamVolume = mAudioManager.getStreamVolume(GAME_STREAM_TYPE);
		// Loop -1 repeats until stopped. Unlike playSound there is no lookup check, so the SoundID
		// must be loaded or unboxing the null sample ID throws.
		streamData[SoundID] = mSoundPool.play(mSoundPoolMap.get(SoundID), streamVolume, streamVolume, 0, -1, 1f);
	}
}
