/*
 * Robolectric tests of speech synthesis. SynthesisActivity must pass the voice settings stored in
 * GlobalInfo to the SpeechSynthesizer instance, then speak the typed text, or a prompt when
 * nothing is typed. SettingActivity stores volume, speed and pitch as each bar is let go, and the
 * speaker only on save. Values are kept as strings, and each change is checked both in storage and
 * on a fresh settings screen.
 */
package com.bralera.voicetranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.bralera.voicetranslate.activity.SettingActivity;
import com.bralera.voicetranslate.activity.SynthesisActivity;
import com.bralera.voicetranslate.constants.GlobalInfo;

import org.junit.Test;

/** Speech synthesis and its voice settings. */
public class SpeechTest extends AppTestBase {

    @Test
    public void synthesisStartsWithTheStoredVoiceAndSpeaksTheTextOrThePrompt() throws Exception {
        // Each setting gets a different value, so a value passed to the wrong parameter fails an
        // assert.
        GlobalInfo.setSpeaker(app(), "4");
        GlobalInfo.setSpeakerVolume(app(), "9");
        GlobalInfo.setSpeakerSpeed(app(), "3");
        GlobalInfo.setSpeakerPitch(app(), "11");
        SynthesisActivity synthesis = start(SynthesisActivity.class);
        SpeechSynthesizer synthesizer = SpeechSynthesizer.getInstance();
        // The parameters are not set at once, so this polls for up to about 5 seconds. It waits
        // for pitch alone, so the asserts below expect the other three to be set by then.
        for (int i = 0; i < 200 && !"11".equals(synthesizer.getParam(SpeechSynthesizer.PARAM_PITCH)); i++) {
            Thread.sleep(25);
        }
        assertEquals("4", synthesizer.getParam(SpeechSynthesizer.PARAM_SPEAKER));
        assertEquals("9", synthesizer.getParam(SpeechSynthesizer.PARAM_VOLUME));
        assertEquals("3", synthesizer.getParam(SpeechSynthesizer.PARAM_SPEED));
        assertEquals("11", synthesizer.getParam(SpeechSynthesizer.PARAM_PITCH));

        // With the text box empty the prompt is spoken instead.
        synthesis.findViewById(R.id.synthesis_button).performClick();
        assertEquals("你好，请输入您要说的话", synthesizer.getLastSpoken());
        ((EditText) synthesis.findViewById(R.id.input_text_edittext)).setText("早上好");
        synthesis.findViewById(R.id.synthesis_button).performClick();
        assertEquals("早上好", synthesizer.getLastSpoken());

        synthesis.findViewById(R.id.setting_tv).performClick();
        nextStarted(synthesis, SettingActivity.class);
    }

    @Test
    public void voiceSettingsAreStoredAndShownAgain() {
        GlobalInfo.setSpeaker(app(), "0");
        SettingActivity setting = start(SettingActivity.class);
        // Speaker "0" checks the female button, and a volume not yet stored shows 5.
        assertTrue(((RadioButton) setting.findViewById(R.id.famale_rb)).isChecked());
        assertEquals("音量  5", ((TextView) setting.findViewById(R.id.volume_tv)).getText().toString());

        SeekBar[] bars = {setting.findViewById(R.id.Volume_SeekBar_Small), setting.findViewById(R.id.Speed_SeekBar_Small),
                setting.findViewById(R.id.Pitch_SeekBar_Small)};
        for (int i = 0; i < bars.length; i++) {
            // setProgress alone stores nothing, so onStopTrackingTouch is called as when the user
            // lets go; the bars get 10, 11 and 12 for volume, speed and pitch.
            bars[i].setProgress(10 + i);
            setting.onStopTrackingTouch(bars[i]);
        }
        assertEquals("音量  10", ((TextView) setting.findViewById(R.id.volume_tv)).getText().toString());
        assertEquals("10", GlobalInfo.getSpeakerVolume(app()));
        assertEquals("11", GlobalInfo.getSpeakerSpeed(app()));
        assertEquals("12", GlobalInfo.getSpeakerPitch(app()));

        // The speaker is stored by save only, not by back.
        ((RadioButton) setting.findViewById(R.id.child_rb)).setChecked(true);
        setting.findViewById(R.id.go_back_imageView).performClick();
        assertEquals("0", GlobalInfo.getSpeaker(app()));
        setting = start(SettingActivity.class);
        ((RadioButton) setting.findViewById(R.id.male_rb)).setChecked(true);
        setting.findViewById(R.id.save_tv).performClick();
        assertEquals("1", GlobalInfo.getSpeaker(app()));

        // A fresh screen reads back the saved speaker and bar values: speaker "1" checks male,
        // speed is 11 and pitch is shown as 12.
        SettingActivity again = start(SettingActivity.class);
        assertTrue(((RadioButton) again.findViewById(R.id.male_rb)).isChecked());
        assertEquals(11, ((SeekBar) again.findViewById(R.id.Speed_SeekBar_Small)).getProgress());
        assertEquals("音调  12", ((TextView) again.findViewById(R.id.pitch_tv)).getText().toString());
    }
}
