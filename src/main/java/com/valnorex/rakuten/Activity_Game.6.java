package com.valnorex.rakuten;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.valnorex.rakuten.Service.SocketNetworkService;
import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.utils.UtilLog;

public class Activity_Game extends Activity_Base implements View.OnClickListener, View.OnTouchListener {
	private boolean isPlayer;
	private boolean IS_NO_STOCK;
	public static int curPlayMode;
	private String NOW_PLAY_TYPE;
	private String messageFromCO;

	private boolean m_bLockStatus;
	private boolean m_bMiniStart;
	private int control_level;
	private int continueTimeLimit;
	private boolean isReserved;
	private boolean is_timeout;
	private boolean is_xWaiting;
	private boolean is_cameraEnable;
	private boolean is_firstCharge;
	private int continueCount;

	private Handler instantUIHandler;

	private Handler socketInterfaceHandler;

	private ImageView crane_btn_move_x;
	private ImageView crane_btn_move_y;
	private ImageView crane_btn_move_z;
	private ImageView btn_joystick;
	private ImageView btn_camera_direction;

	private int camera_direction;
	private int DrawableBtnCameraFront;
	private int DrawableBtnCameraSide;
	private int DrawableBtnCtrlZDisable;
	private int DrawableBtnCtrlZOnNor;

	private SocketNetworkService.SocketReceiverInterface createSocketReceiverInterface() {
		return new SocketNetworkService.SocketReceiverInterface() {
			@Override
			public void processPrizeOut(final Bundle data, final Boolean is_noStock) {
				Log.d("Armiwa", "processPrizeOut message=" + data.getString("message") + ", is_noStock=" + is_noStock);
				isPlayer = data.getString("name", "").equals(globals.prefs.getUserNick());
				IS_NO_STOCK = is_noStock;
				m_bLockStatus = true;
				socketInterfaceHandler.post(() -> {
					handleByPlayStatus(4);
					showNoStockPopOver(data.getString("message"));
				});
			}

			@Override
			public void processFail(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "processFail");
					int service_type = 0;
					try {
						service_type = SocketNetworkService.property.serviceList.service_type;
					} catch (NumberFormatException e) {
					}
					continueTimeLimit = SocketNetworkService.property.continue_time_limit;
					if (service_type == 5) {
						if (continueCount < 0) {
							handleByPlayStatus(0);
						} else {
							continueCount--;
							if (continueCount < 0) {
							} else {
								handleByPlayStatus(0);
							}
						}
					} else {
						if (continueCount < 0) {
							handleByPlayStatus(0);
						} else {
							continueCount--;
							if (continueCount < 0) {
							} else {
								handleByPlayStatus(0);
							}
						}
					}
				});
			}

			@Override
			public void processCPChargeLock(Bundle b) {
				socketInterfaceHandler.post(() -> {
					m_bLockStatus = true;
					Log.d("Armiwa", "processCPChargeLock m_bLockStatus = " + m_bLockStatus + ", ::" + SocketNetworkService.instance.getWaitNumber());
					continueTimeLimit = SocketNetworkService.instance.continueTimerValue;
					didShowAlert(9);
					instantUIHandler.sendEmptyMessageDelayed(1000, 1000);
				});
			}

			@Override
			public void processCPChargeUnlock(Bundle b) {
				socketInterfaceHandler.post(() -> {
					m_bLockStatus = false;
					Log.d("Armiwa", "processCPChargeUnlock m_bLockStatus = " + m_bLockStatus);
					instantUIHandler.removeMessages(1000);
					dismissAlert();
				});
			}

			@Override
			public void processGameAvailable(Bundle b) {
				Log.d("Armiwa", "processGameAvailable");
			}

			@Override
			public void processAbnormalEndLock(Bundle b) {
				socketInterfaceHandler.post(() -> {
					m_bLockStatus = true;
					Log.d("Armiwa", "processAbnormalEndLock m_bLockStatus = " + m_bLockStatus);
					didShowAlert(8);
					continueTimeLimit = SocketNetworkService.instance.continueTimerValue;
					Log.d("Armiwa", "ABNORMAL LOCK time_limt = " + continueTimeLimit);
					instantUIHandler.sendEmptyMessageDelayed(1000, 0);
				});

			}

			@Override
			public void processAbnormalEndUnLock(Bundle b) {
				socketInterfaceHandler.post(() -> {
					m_bLockStatus = false;
					Log.d("Armiwa", "processAbnormalEndUnLock m_bLockStatus = " + m_bLockStatus);
					instantUIHandler.sendEmptyMessageDelayed(9001, 0);
					dismissAlert();
				});
			}

			@Override
			public void processPrizeoutUnlock(Bundle b) {
				socketInterfaceHandler.post(() -> {
					m_bLockStatus = false;
					Log.d("Armiwa", "processPrizeoutUnlock m_bLockStatus = " + m_bLockStatus);
					dismissAlert();
				});
			}

			@Override
			public void processTimeOut(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "processTimeOut");
					procTimeout();
				});
			}

			@Override
			public void processExitGame(Bundle data) {
				Log.d("Armiwa", "processExitGame");
				CloseHandler(false);
			}

			@Override
			public void processCantPlayAnymore5S(Bundle data) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "processCantPlayAnymore5S");
					messageFromCO = data.getString("message");
					didShowAlert(12);
				});
			}

			@Override
			public void processAdminMaintenanceLock(Bundle data) {
				socketInterfaceHandler.post(() -> {
					m_bLockStatus = true;
					Log.d("Armiwa", "processAdminMaintenanceLock m_bLockStatus = " + m_bLockStatus);
					didShowAlert(5);
				});
			}

			@Override
			public void processAdminMaintenanceUnlock(Bundle b) {
				socketInterfaceHandler.post(() -> {
					m_bLockStatus = false;
					Log.d("Armiwa", "processAdminMaintenanceUnlock m_bLockStatus = " + m_bLockStatus);
					dismissAlert();
				});
			}

			@Override
			public void paymentResponseOK(Bundle data) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "paymentResponseOK");
					endPaymentTimer();
					instantUIHandler.removeMessages(1000);
					continueTimeLimit = 0;
					SocketNetworkService.property.isMyResume = false;
					is_firstCharge = true;
					SocketNetworkService.property.limit = 0;

					notifyChangeValues();
					if (curPlayMode == 0) {
						startPlay();
					} else {
						handleByPlayStatus(3);
					}
				});
			}

			@Override
			public void paymentResponseInUse(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "paymentResponseInUse");
					endPaymentTimer();
					globals.makeToast(b.getString("message", MLString.localized("#play_ready_waiting")));
					changeViewerMode();
				});
			}

			@Override
			public void paymentResponseNeedCP(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "paymentResponseNeedCP");
					endPaymentTimer();
					didShowAlert(6);
				});
			}

			@Override
			public void paymentResponseLimitTotalPlay(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "paymentResponseLimitTotalPlay");
					endPaymentTimer();
					globals.makeToast(MLString.localized("#charge_err_something"));
				});
			}

			@Override
			public void paymentResponseCPCharge(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "paymentResponseCPCharge");
					endPaymentTimer();
				});
			}

			@Override
			public void machineStatusError(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "machineStatusError");
					handleByPlayStatus(8);
					soundHelper.nextStepStop();
				});
			}

			@Override
			public void machineStatusWaitingFront(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "machineStatusWaitingFront");
					if (NOW_PLAY_TYPE == "JOYSTICK") {
						soundHelper.is_yWaiting = true;
					}
					soundHelper.nextStepStop();
					if (is_timeout) return;
					if (NOW_PLAY_TYPE == "JOYSTICK") {
						control_level = 3;
						crane_btn_move_x.setVisibility(View.GONE);
						crane_btn_move_y.setVisibility(View.GONE);
						btn_joystick.setVisibility(View.VISIBLE);
						crane_btn_move_z.setVisibility(View.VISIBLE);
						crane_btn_move_x.setOnTouchListener(Activity_Game.this);
						crane_btn_move_y.setOnTouchListener(null);
						crane_btn_move_z.setOnTouchListener(Activity_Game.this);
						crane_btn_move_z.setImageResource(DrawableBtnCtrlZOnNor);
						procJoyStickButtonState(true);
					} else {
						// Release a button still held down when the machine moves on
						if (soundHelper.isButtonDown) {
							MotionEvent m = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
							onTouch(crane_btn_move_x, m);
						}
						startBtnFlicker(false);
					}
				});
			}

			@Override
			public void procForZWaiting(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "procForZWaiting");
					soundHelper.nextStepStop();
					if (is_timeout) return;
					procAllDisableButton();
					crane_btn_move_x.setVisibility(View.VISIBLE);
					crane_btn_move_y.setVisibility(View.VISIBLE);
					crane_btn_move_z.setVisibility(View.VISIBLE);
					crane_btn_move_x.setOnTouchListener(null);
					crane_btn_move_y.setOnTouchListener(null);
					crane_btn_move_z.setOnTouchListener(Activity_Game.this);
					crane_btn_move_z.setImageResource(DrawableBtnCtrlZOnNor);
				});
			}

			@Override
			public void procForZMove(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "procForZMove");
					soundHelper.nextStepStop();
					DrawableBtnCtrlZDisable = R.drawable.v_btn_ctrl_downstop_disable;
					DrawableBtnCtrlZOnNor = R.drawable.v_btn_ctrl_downstop_nor;
					procAllDisableButton();
				});
			}

			@Override
			public void procForMovingZ(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "procForMovingZ");
					soundHelper.nextStepStop();
					if (is_timeout) return;
					if (NOW_PLAY_TYPE == "POCHITORE" || NOW_PLAY_TYPE == "DEFAULT") {
						procAllDisableButton();
					} else if (NOW_PLAY_TYPE == "JOYSTICK") {
						crane_btn_move_x.setVisibility(View.GONE);
						crane_btn_move_y.setVisibility(View.GONE);
						procJoyStickButtonState(false);
						crane_btn_move_z.setVisibility(View.VISIBLE);
						crane_btn_move_x.setOnTouchListener(null);
						crane_btn_move_y.setOnTouchListener(null);
						crane_btn_move_z.setOnTouchListener(Activity_Game.this);
						DrawableBtnCtrlZDisable = R.drawable.v_btn_ctrl_downstop_disable;
						DrawableBtnCtrlZOnNor = R.drawable.v_btn_ctrl_downstop_nor;
						crane_btn_move_z.setTag(1);
						crane_btn_move_z.setImageResource(DrawableBtnCtrlZOnNor);
					} else {
						crane_btn_move_x.setVisibility(View.VISIBLE);
						crane_btn_move_y.setVisibility(View.VISIBLE);
						crane_btn_move_z.setVisibility(View.VISIBLE);
						crane_btn_move_x.setOnTouchListener(null);
						crane_btn_move_y.setOnTouchListener(null);
						crane_btn_move_z.setOnTouchListener(Activity_Game.this);
						crane_btn_move_z.setTag(1);
						crane_btn_move_z.setImageResource(DrawableBtnCtrlZOnNor);
					}
				});
			}

			@Override
			public void machineStatusMovingArm(Bundle data) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "machineStatusMovingArm");
					soundHelper.nextStepStop();
					if (is_timeout) return;
					if (soundHelper.isButtonDown) {
						if (NOW_PLAY_TYPE != "JOYSTICK") {
							MotionEvent m = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
							onTouch(crane_btn_move_y, m);
						}
					}
					switch (NOW_PLAY_TYPE) {
						case "GONE":
						case "CLENA":
							initCtrlZButton();
							break;
						case "JOYSTICK":
							initCtrlZButton();
							break;
						default:
							procAllDisableButton();
							break;
					}
				});
			}

			@Override
			public void stopCtrlZ(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "stopCtrlZ");
					soundHelper.nextStepStop();
					if (camera_direction != 0) {
						changeCameraDirection(0, 1300);
						Log.d("Amriwa", "camera change 7");
					}
					procAllDisableButton();
				});
			}

			@Override
			public void initXWaiting(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "initXWaiting");
					soundHelper.nextStepStop();
					is_xWaiting = true;
					startBtnFlicker(true);
				});
			}

			@Override
			public void sessionViewingPeople(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "sessionViewingPeople");
					notifyChangeValues();
				});
			}

			@Override
			public void sessionGamerInUse(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "sessionGamerInUse");
					globals.makeToast(MLString.localized("#play_ready_waiting"));
					closeActivity(false);
				});
			}

			@Override
			public void sessionRemainingTime(Bundle b) {
				socketInterfaceHandler.post(() -> {
					continueTimeLimit = SocketNetworkService.instance.continueTimerValue;
					if (continueTimeLimit > 0) {
						handleByPlayStatus(0);
						isReserved = false;
					}
				});
			}

			@Override
			public void sessionCameraChange(Bundle b) {
				socketInterfaceHandler.post(() -> {
					is_cameraEnable = true;
					Log.d("Armiwa", "sessionCameraChange :: " + b.getString("message"));
					switch (Integer.parseInt(b.getString("message"))) {
						case 0:
							camera_direction = 0;
							btn_camera_direction.setImageResource(DrawableBtnCameraFront);
							break;
						case 1:
							camera_direction = 1;
							btn_camera_direction.setImageResource(DrawableBtnCameraSide);
							break;
						case 2:
							camera_direction = 2;
							btn_camera_direction.setImageResource(DrawableBtnCameraFront);
							break;
					}
				});
			}

			@Override
			public void reservation(final Bundle param) {
				if (SocketNetworkService.property.isMyResume) return;
				socketInterfaceHandler.post(() -> {
					final int waitNum = SocketNetworkService.instance.getWaitNumber();
					final int waitPeople = SocketNetworkService.instance.getWaitPeople();
					Log.d("Armiwa", "\n================= reservation Start =================");
					Log.d("Armiwa", "waitNum :: " + waitNum);
					Log.d("Armiwa", "waitPeople :: " + waitPeople);
					Log.d("Armiwa", "isReserved :: " + isReserved);
					Log.d("Armiwa", "m_bLockStatus :: " + m_bLockStatus);
					Log.d("Armiwa", "================= reservation End =================");
					if (m_bLockStatus || m_bMiniStart) {
						UtilLog.info("Armiwa >>>>>> statusLock=" + m_bLockStatus + ", m_bMiniStart=" + m_bMiniStart + " <<<<<<<");
					} else {
						switch (waitNum) {
							case 0:
								dismissAlert();
								if (isReserved) {
									continueTimeLimit = SocketNetworkService.property.priority_time_limit;
									isReserved = false;
									handleByPlayStatus(15);
								} else {
									if (curPlayMode == 2 || curPlayMode == 7 ||
											curPlayMode == 0 || curPlayMode == 15) {
									} else {
										if (waitPeople > 0) {
											handleByPlayStatus(10);
										} else {
											handleByPlayStatus(6);
										}
									}
								}
								break;
							case -1:
								isReserved = false;
								if (curPlayMode == 2 || curPlayMode == 3 || curPlayMode == 15) {
								} else {
									handleByPlayStatus(10);
								}
								break;
							default:
								isReserved = true;
								handleByPlayStatus(10);
								break;
						}
						notifyChangeValues();
					}
				});
			}

			@Override
			public void closeSocket(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "closeSocket");
					handleByPlayStatus(8);
				});
			}

			@Override
			public void auth(int authType, String gameinfo) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "auth");
					if (authType == 3) {
						SocketNetworkService.instance.getSocketHelper().moveY();
						new Handler().postDelayed(() -> SocketNetworkService.instance.getSocketHelper().moveY(), 500);
					} else {
						notifyChangeValues();
					}
				});
			}

			@Override
			public void update() {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "update");
					if (curPlayMode == 10 || curPlayMode == 9) {
						if (!isReserved && (SocketNetworkService.instance.getWaitPeople() > 0)) {
							setWaitPeopleText();
						}
					}
				});
			}

			@Override
			public void processGamerInUse(Bundle data) {
			}
		};
	}
}
