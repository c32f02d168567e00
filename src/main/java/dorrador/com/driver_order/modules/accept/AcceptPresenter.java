/*
 * Drives the screen where a driver accepts an incoming booking offer or lets it expire, talking to
 * the activity through the AcceptListener it implements. The set... methods format time, distance,
 * rating and vehicle type into text views. countDownProgress runs a one-second CountDownTimer that
 * counts lastCountdown down on screen and shrinks a progress bar. When time runs out it posts a
 * short delayed call that stops the sound and reports expiry unless MainActivity.isAccepted is
 * set. playSoundNotify starts a looping alert held in a static player; stopMediaPlayer,
 * cancelTimer and setOnClickAcceptBooking end it, and accepting sets isAccepted first so a later
 * expiry call does not report expiry.
 */
package dorrador.com.driver_order.modules.accept;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;

import java.io.IOException;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.fcm.MyFirebaseMessagingService;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CorePresenter;
import dorrador.com.driver_order.modules.main.MainActivity;
import dorrador.com.driver_order.modules.models.Booking;
import dorrador.com.driver_order.utils.CustomizeTextView;

public class AcceptPresenter extends CorePresenter {
    /**
     * Set only by casting the activity in setAcceptListener and null until then; every call
     * through it checks for null first.
     */
    private AcceptListener acceptListener;
    /**
     * Only one timer lives at a time: countDownProgress cancels the previous one before starting
     * another, and cancelTimer or an expiry call clears it to null.
     */
    private CountDownTimer countdown;
    /**
     * Runs the 200 ms delayed expiry calls; each expiry path clears the handler's pending posts
     * before posting, so a run of late ticks ends in a single expiry call.
     */
    private WeakHandler handler;
    /**
     * Static, so one alert player is shared by every presenter instance; it is null after
     * stopMediaPlayer releases it.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Seconds shown in the countdown text; set by countDownProgress, then decremented and reset by
     * the timer's tick and expiry code on the UI thread.
     */
    private int lastCountdown;
    /**
     * Label resources picked by index: 0 for a zero value, 1 minutes, 2 hours, 3 days, 4 seconds,
     * as used by setTimeDestination and setDistanceDestination.
     */
    private int[] strData = {R.string.txt_none, R.string.str_minute, R.string.str_hour
            , R.string.str_day, R.string.str_sec};

    public AcceptPresenter() {
        handler = new WeakHandler();
    }

    public AcceptListener getAcceptListener() {
        return acceptListener;
    }

    /**
     * Casts the activity, so it must implement AcceptListener or a ClassCastException is thrown;
     * the expiry code calls this again with the activity given to countDownProgress.
     */
    public void setAcceptListener(Activity activity) {
        this.acceptListener = (AcceptListener) activity;
    }

    /**
     * Hien thi thoi gian den ban ve
     *
     * @param txtTime
     * @param time
     * @param activity
     */
    public void setTimeDestination(TextView txtTime, double time, Activity activity) {
        if (txtTime != null) {
            if (time != 0) {
                // time is in seconds and the largest unit that fits is used: 90000 is at least
                // 86400 so days are shown as 90000 / 86400 through BaseConstant.df, while 5400
                // falls to hours as 5400 / 3600 = 1.5.
                if (time >= 24 * 60 * 60) {
                    txtTime.setText(BaseConstant.df.format(time / (24 * 60 * 60)) + " " + activity.getResources().getString(strData[3]));
                } else if (time >= (60 * 60)) {
                    txtTime.setText(BaseConstant.df.format(time / (60 * 60)) + " " + activity.getResources().getString(strData[2]));
                } else {
                    // Under an hour, 60 or more shows minutes (150 gives 2.5), and anything below
                    // 60, negatives included, shows the seconds as given.
                    if (time >= 60) {
                        txtTime.setText(BaseConstant.df.format(time / 60) + " " + activity.getResources().getString(strData[1]));
                    } else {
                        txtTime.setText(BaseConstant.df.format(time) + " " + activity.getResources().getString(strData[4]));
                    }
                }
            } else {
                // A time of exactly zero shows the txt_none text; this setText takes the resource
                // id, not a number.
                txtTime.setText(strData[0]);
            }
        }
    }

    /**
     * Hien thi khoang cach den duong di
     *
     * @param txtDistance
     * @param distance
     */
    public void setDistanceDestination(TextView txtDistance, double distance) {
        if (txtDistance != null) {
            if (distance != 0) {
                // distance is in metres: 1000 and above shows kilometres (2500 gives 2.5 km),
                // below that metres, and exactly zero shows txt_none.
                if (distance >= 1000) {
                    txtDistance.setText(BaseConstant.df.format(distance / 1000) + " km");
                } else {
                    txtDistance.setText(BaseConstant.df.format(distance) + " m");
                }
            } else {
                txtDistance.setText(strData[0]);
            }
        }
    }

    /**
     * Hien thi thong tin danh gia taixe
     *
     * @param txtRating
     * @param rating
     * @throws Exception
     */
    public void setRatingUser(TextView txtRating, double rating) throws Exception {
        if (txtRating != null) {
            txtRating.setText(String.valueOf(BaseConstant.df.format(rating)));
        }
    }

    /**
     * Hien thi thong tin loai xe
     *
     * @param txtType
     * @param type
     * @throws Exception
     */
    public void setType(TextView txtType, String type) throws Exception {
        if (txtType != null) {
            // String.valueOf turns a null type into the text null instead of failing.
            txtType.setText(String.valueOf(type));
        }
    }

    /**
     * Stops the alert sound, then cancels and drops the countdown so a later countDownProgress
     * starts from nothing.
     */
    public void cancelTimer() {
        //  huy notification
        stopMediaPlayer();
        // huy phut
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    /**
     * Restarts the accept countdown; both times are in seconds and waitingTime must be above zero,
     * since it divides 100. With waitingTime 30 and timeCoundownRemain 10, lastCountdown is 20,
     * percentStep is 3 and the bar starts at 100 - 3 * 10 = 70; each one-second tick then shows
     * lastCountdown and takes one from it and percentStep from the bar.
     */
    public void countDownProgress(Activity activity, ProgressBar progressTimerAccept, long timeCoundownRemain, CustomizeTextView timeCount, int waitingTime) {
        if (progressTimerAccept != null) {
            lastCountdown = (int) (waitingTime - timeCoundownRemain);
            // A negative timeCoundownRemain would push lastCountdown above waitingTime; it is held
            // at waitingTime - 1, so with waitingTime 30 it becomes 29.
            if (lastCountdown > waitingTime) {
                lastCountdown = waitingTime - 1;
            }

            // Integer division: a waitingTime of 30 gives 3, and any waitingTime above 100 gives
            // 0, so the bar then does not move.
            final int percentStep = 100 / waitingTime;
            Log.v("TEST", "countDownProgress timeCoundownRemain: " + timeCoundownRemain + " waitingTime: " + waitingTime + " percentStep: " + percentStep + " lastCount: " + lastCountdown);
            progressTimerAccept.setProgress((int) (100 - percentStep * timeCoundownRemain));

            // clear bo dem cu
            if (countdown != null) {
                countdown.cancel();
                countdown = null;
            }

            // Always true after the cancel above; the label is set right away so the start value
            // shows before the first tick.
            if (countdown == null) {
                // refresh lai gia tri dem cua text view
                if (lastCountdown >= 0) {
                    // Values under 10 get a leading zero, so 7 shows as 07.
                    if (lastCountdown >= 10) {
                        timeCount.setText(String.valueOf(lastCountdown));
                    } else {
                        timeCount.setText("0" + String.valueOf(lastCountdown));
                    }
                }

                // Runs for waitingTime seconds with a tick each second; the timer's own remaining
                // time is not read, the display follows lastCountdown.
                countdown = new CountDownTimer(waitingTime * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // The text view and bar are changed on the UI thread through
                        // runOnUiThread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // refresh gia thong bao
                                if (lastCountdown >= 0) {
                                    if (lastCountdown >= 10) {
                                        timeCount.setText(String.valueOf(lastCountdown));
                                    } else {
                                        timeCount.setText("0" + String.valueOf(lastCountdown));
                                    }

                                    // When the shown value reaches 0 the bar is emptied at once.
                                    if (lastCountdown == 0) {
                                        progressTimerAccept.setProgress(0);
                                    }

                                } else {
                                    // Once lastCountdown has gone below zero the display is pinned
                                    // at 00 and expiry is scheduled; later ticks reschedule it,
                                    // since each clears the handler's earlier posts.
                                    lastCountdown = 0;
                                    timeCount.setText("0" + String.valueOf(lastCountdown));

                                    // cho 1 thoi gian de user tuong tac
                                    if (handler != null)
                                        handler.removeCallbacksAndMessages(null);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            lastCountdown = 0;
                                            timeCount.setText("0" + String.valueOf(lastCountdown));
                                            stopMediaPlayer();
                                            // The listener is taken again from the captured
                                            // activity; onExpiredAccept is skipped if
                                            // setOnClickAcceptBooking has set
                                            // MainActivity.isAccepted, and after reporting, the
                                            // countdown is cancelled so no further tick runs.
                                            setAcceptListener(activity);
                                            // huy bo
                                            if (getAcceptListener() != null) {
                                                try {
                                                    if (!MainActivity.isAccepted) {
                                                        getAcceptListener().onExpiredAccept();
                                                        if (countdown != null) {
                                                            countdown.cancel();
                                                            countdown = null;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }, 200);
                                }
                                // Each tick takes one second and one percentStep off; with
                                // percentStep 3 a bar at 70 goes to 67.
                                if (progressTimerAccept.getProgress() >= 0) {
                                    lastCountdown--;
                                    progressTimerAccept.setProgress(progressTimerAccept.getProgress() - percentStep);
                                } else {
                                    lastCountdown = 0;
                                    timeCount.setText("0" + String.valueOf(lastCountdown));

                                    // cho 1 thoi gian de user tuong tac
                                    if (handler != null)
                                        handler.removeCallbacksAndMessages(null);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            lastCountdown = 0;
                                            timeCount.setText("0" + String.valueOf(lastCountdown));
                                            stopMediaPlayer();
                                            setAcceptListener(activity);
                                            // huy bo
                                            if (getAcceptListener() != null) {
                                                try {
                                                    if (!MainActivity.isAccepted) {
                                                        getAcceptListener().onExpiredAccept();
                                                        if (countdown != null) {
                                                            countdown.cancel();
                                                            countdown = null;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }, 200);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        // Called when the whole waitingTime has passed; it forces 00 and schedules
                        // the same expiry as the ticks, without cancelling the timer, which has
                        // already finished.
                        lastCountdown = 0;
                        timeCount.setText("0" + String.valueOf(lastCountdown));

                        // cho 1 thoi gian de user tuong tac
                        if (handler != null)
                            handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lastCountdown = 0;
                                timeCount.setText("0" + String.valueOf(lastCountdown));
                                stopMediaPlayer();
                                setAcceptListener(activity);
                                // huy bo
                                if (getAcceptListener() != null) {
                                    try {
                                        if (!MainActivity.isAccepted) {
                                            getAcceptListener().onExpiredAccept();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, 200);
                    }
                }.start();
            }
        }
    }

    /**
     * Stop and release the notification sound player, also the one of the messaging service.
     */
    public synchronized void stopMediaPlayer() {
        // An IllegalStateException from stop (a player never prepared) is printed and not
        // rethrown, and the player is still released.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Runs even when this presenter had no player, so an alert started by the messaging
        // service ends too.
        MyFirebaseMessagingService.stopMediaPlayer();

    }

    /**
     * Forwards the loading flag to the listener; does nothing before setAcceptListener has been
     * called.
     */
    public void displayLoadingUber(boolean isDisplay) throws Exception {
        if (getAcceptListener() != null) {
            getAcceptListener().onDisplayLoadingUber(isDisplay);
        }
    }

    /**
     * Ignored when there is no listener or no booking.
     */
    public void setOnClickAcceptBooking(Booking booking) throws Exception {
        if (getAcceptListener() != null) {
            if (booking != null) {
                stopMediaPlayer();
                // Set before the listener is told, so an expiry call still pending sees the
                // booking as accepted and does not call onExpiredAccept.
                MainActivity.isAccepted = true;
                getAcceptListener().onClickAcceptBooking(booking);
            }
        }
    }

    /**
     * Phat am thanh thong bao
     */
    public synchronized void playSoundNotify(Activity activity) throws Exception {
        // Releasing any current player first leaves mediaPlayer null, so the check below builds a
        // fresh one.
        stopMediaPlayer();
        // Opened outside the try, so an IOException from opening the sound.mp3 asset goes to the
        // caller.
        AssetFileDescriptor afd = activity.getAssets().openFd("sound.mp3");
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mediaPlayer.prepare();
                // Looping keeps the alert sounding until stopMediaPlayer runs, through
                // cancelTimer, an accept or an expiry.
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        } catch (IOException e) {
            // A failure while preparing releases the half-built player and is only printed, not
            // rethrown.
            stopMediaPlayer();
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            stopMediaPlayer();
            e.printStackTrace();
        } catch (IllegalStateException e) {
            stopMediaPlayer();
            e.printStackTrace();
        } finally {
            // The player does not need the descriptor after setDataSource returns, so it is
            // closed whether or not the player was built.
            afd.close();
        }
    }
}
