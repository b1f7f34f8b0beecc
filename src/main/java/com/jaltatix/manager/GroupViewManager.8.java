package com.jaltatix.manager;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ArrayUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;
import java.util.ArrayList;
import java.util.HashMap;

public class GroupViewManager {
	private static final String TAG;
	/** 长按选中的列表项索引 */
	private int longClickPosition = -1;
	/** 记录每个成员的监听时长,Key:成员ID,Value:监听时长 */
	private HashMap<Long, Double> selfTimeMap = new HashMap<Long, Double>();
	/** 全呼模式下已离开的用户列表 */
	private ArrayList<User> allCallLeaveUsers = new ArrayList<User>();


	private MainView mainView;

	/** 全局窗口页面主题皮肤类型 */
	private int skinType;
	/** 监听按钮 */
	private Button Button_monitorGroup;
	/**
	 * True while the last full list pass under version 560 was drawn with the network connected.
	 * It is written only from getView when the final row is rendered.
	 */
	private boolean isBGNormal = true;
	/** 极简版用户列表字体高 */
	private int simlpeViewGroupSize = 22;
	/** 异形平板组员和组分组数量 */
	private int splitNum = 5;

	/**
	 * A single adapter draws three lists, chosen by PocService.ShowType. Type 1 is groups, type 4
	 * with single-call model is single-call users, and any other type is group members or the
	 * all-call list.
	 */
	private class UserListAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep whatever state the previous position left on them. Every control
			// therefore gets its default visibility, color and background set below before the
			// mode-specific code runs.
			View itemView;
			if (convertView == null) {
				if (Config.VersionType == 158) {
					itemView = mainView.getLayoutInflater()
							.inflate(R.layout.userlist_item_blackwhite, null);
				} else if(Config.IsVersionType(525)){
					itemView = mainView.getLayoutInflater()
							.inflate(R.layout.userlist_item_tid, null);
				} else {
					itemView = mainView.getLayoutInflater().inflate(
							R.layout.userlist_item, null);
				}
			} else {
				itemView = convertView;
			}

			final MarqueeTextViewInterface nameView = itemView.findViewById(R.id.name);
			final CheckBox checkBox = itemView.findViewById(R.id.checker);
			final Button button = itemView.findViewById(R.id.Button_getUserTrack);
			final Button mButton = itemView.findViewById(R.id.Button_monitorGroup);
			final ImageView headerView = itemView.findViewById(R.id.header);
			final ImageView OpenMessagePopu = itemView.findViewById(R.id.ImageView_OpenMessagePopu);

			// 监听时长
			final ImageView ImageView_monitorTime = itemView.findViewById(R.id.ImageView_monitorTime);
			final TextView TextView_monitorTime = itemView.findViewById(R.id.TextView_monitorTime);

			// 正在讲话标识
			final ImageView imageView_userIsSpeaking = itemView.findViewById(R.id.ImageView_userIsSpeaking);
			// 双工标识
			final ImageView isDuplexImageView = itemView.findViewById(R.id.ImageView_isDuplex);
			// Reset here because a recycled row may still show a previous row's duplex, block or
			// mute mark.
			isDuplexImageView.setVisibility(View.GONE);
			// 标记已被屏蔽或静音的成员
			final ImageView imageView_userIsBlock = itemView.findViewById(R.id.ImageView_userIsBlock);
			final ImageView imageView_userIsMute = itemView.findViewById(R.id.ImageView_userIsMute);
			AndroidUtil.setViewVisibility(imageView_userIsBlock,View.GONE);
			AndroidUtil.setViewVisibility(imageView_userIsMute,View.GONE);

            if(Config.isSimpleViewVersion()) {
                AndroidUtil.setTextSize((TextView)nameView, simlpeViewGroupSize);
            }

			// 设置加粗
			final TextPaint tp = nameView.getPaint();

			// Cleared on every bind; it is checked again below only for members found in the
			// service's checked-user set.
			checkBox.setChecked(false);

			// 设置用户列表默认背景
			final TextView nameTextView = (TextView) nameView;
			nameTextView.setTextColor(mainView.getResources().getColor(
					R.color.item_color));
			if(mainView.isBigScreen() && !mainView.hasUpDownKey()
					|| Config.VersionType == 189){
				itemView.setBackgroundResource(AndroidUtil
						.getDrawableResourceId("selector_yellow_default_bigscreen"));
			} else if(Build.MODEL.equals("T2Pro") && skinType == 1){
				itemView.setBackgroundResource(AndroidUtil
						.getDrawableResourceId("selector_qixiang_blue"));
			} else {
				itemView.setBackgroundResource(AndroidUtil
						.getDrawableResourceId("selector_yellow_default"));
			}
			// 默认隐藏各操作控件
			checkBox.setVisibility(View.GONE);
			button.setVisibility(View.GONE);
			mButton.setVisibility(View.GONE);
			OpenMessagePopu.setVisibility(View.GONE);
			// On this model the monitor button is kept out of key focus.
			if(Build.MODEL.equals("T710A")) {
				mButton.setFocusable(false);
			}

			if(skinType == 1) {
				nameTextView.setTextColor(mainView.getResources().getColor(R.color.white));
			}

			// 设置列表的展示模式
			if (PocService.ShowType == 1) {
				// 分组展示模式时
				String groupName = PocService.FilterGroupList.get(position).getGroupName();
				// These two configurations pad the group name with one space on each side. The
				// buddy-list name is padded again below because it replaces groupName.
				if(Config.isSOLIDNETTe320() || Config.isSOLIDNETSimple()){
					groupName = " "+groupName+" ";
				}

				long groupId = PocService.FilterGroupList.get(position).getGroupId();

				// 获取群组置顶索引
				int currentGroupIndex = AndroidUtil.loadSharedPreferences(mainView, "GroupTopIndex-" + groupId, 0);
				// 隐藏正在讲话提示
				AndroidUtil.setViewVisibility(imageView_userIsSpeaking, View.GONE);

				Log.i(TAG, "getView:groupId:"+groupId+",groupName:"+groupName+",GroupTopIndex:"+currentGroupIndex);
				// 0xFFFFFFFFL is the buddy-list entry (see below), so it never gets the pinned
				// background. A stored top index of 0 means not pinned.
				if (groupId != 0xFFFFFFFFL && currentGroupIndex > 0
						&& !Config.IsVersionType(615)) {
					if(skinType == 1) {
						Log.i(TAG, "getView:setTextColor:black");
						nameTextView.setTextColor(mainView.getResources().getColor(R.color.black));
					}
					itemView.setBackgroundResource(AndroidUtil
							.getDrawableResourceId("selector_yellow_gray"));
				}

				long activeGroupId = mainView.getService().GetActiveGroupId();
				boolean HasRealGroupByVirtualGroup =  PocEngine.HasRealGroupByVirtualGroup(groupId, activeGroupId);
				Log.i(TAG, "HasRealGroupByVirtualGroup:"+ HasRealGroupByVirtualGroup+":"+groupName+":"+position);
				// The active group, or a virtual group containing the active real group, is
				// highlighted, but only on big screens or version 189.
				if ((groupId == activeGroupId && groupId != 0xFFFFFFFFL) ||
					HasRealGroupByVirtualGroup) {
					if ((mainView.isBigScreen())|| (Config.VersionType == 189)) {
						// 大屏
						itemView.setBackgroundResource(AndroidUtil
								.getDrawableResourceId("selector_selected"));
						nameTextView.setTextColor(mainView.getResources().getColor(
								R.color.white));
					}
				}

				String str = "";
				if (groupId == 0xFFFFFFFFL) {
					groupName = mainView.getString(R.string.buddyList);
					if(Config.isSOLIDNETTe320() || Config.isSOLIDNETSimple()){
						groupName = " "+groupName+" ";
					}

					// 当前群组选择项为好友列表
					if(skinType == 1) {
						headerView.setImageResource(AndroidUtil
								.getDrawableResourceId("icon_group"));
					} else {
						headerView.setImageResource(AndroidUtil
								.getDrawableResourceId("buddy"));
					}

					// 获取成员总数及在线成员数
					int groupUserCount = mainView.getService().getGroupUserCount(mainView.getService().getGroupIdx(groupId));
					int onlineUserCount = mainView.getService().getOnlineUserCount(mainView.getService().getGroupIdx(groupId));
					// The format is "(total/online)". For example, 12 members with 5 online gives
					// "(12/5)".
					str = "(" + groupUserCount + "/" + onlineUserCount + ")";

					// 设置成员总数及在线成员数
					if (Config.showGroupUserCount()) {
						nameView.setText(groupName + str);
					} else {
						nameView.setText(groupName);
					}
				} else {
					if(Config.needKeyboardGroup() && mainView.getQuickGroupMap().containsKey(groupId)){
						groupName = mainView.getQuickGroupMap().get(groupId) + "-" + groupName;
					}
					//是否是代理的虚拟组展示特定图标
					if(PocEngine.GroupIsVirtualGroupByProxy(groupId)){
						headerView.setImageResource(AndroidUtil
								.getDrawableResourceId("tree_group"));
					} else if(skinType == 1) {
					    headerView.setImageResource(AndroidUtil
                                .getDrawableResourceId("icon_group"));
                    } else {
						headerView.setImageResource(AndroidUtil
								.getDrawableResourceId("group"));
					}

					// Privilege bit 64 gates the whole monitor-button block. Without it the button
					// stays hidden, as set above.
					if (mainView.getService().hasPrivilege(64)) {
						// 设置监听按钮的Tag
						mButton.setTag(groupId);
						// 是代理的虚拟组不显示监听按钮;未分组的群组不显示监听按钮
						if (!PocEngine.GroupIsVirtualGroupByProxy(groupId) && groupId != 0xFFFFFFFEL){
							mButton.setVisibility(View.VISIBLE);
						}
						if (mainView.getService().hasMonitorGroup(
								mainView.getService().getGroupIdx(groupId))) {
							if(skinType == 1) {
                                mButton.setBackgroundResource(AndroidUtil
                                        .getDrawableResourceId("icon_monitored"));
                            } else if(Config.IsVersionType(525)) {
								mButton.setBackgroundResource(AndroidUtil
										.getDrawableResourceId("checked"));
							} else {
								mButton.setBackgroundResource(AndroidUtil
										.getDrawableResourceId("monitored"));
							}
						} else {
							// 未监听
							if(skinType == 1) {
                                mButton.setBackgroundResource(AndroidUtil
                                        .getDrawableResourceId("icon_monitor"));
                            }else if(Config.IsVersionType(525)) {
                                mButton.setBackgroundResource(AndroidUtil
                                        .getDrawableResourceId("check"));
                            } else {
                                mButton.setBackgroundResource(AndroidUtil
                                        .getDrawableResourceId("monitor"));
                            }
						}
					}
					String str1 = "";
					int onlineUserCount = mainView.getService().getOnlineUserCount(
							mainView.getService().getGroupIdx(groupId));
					// A temporary-group suffix takes priority over any count. Ungrouped shows only
					// the online count, for example "(5)".
					if (mainView.getService().IsTmpGroup(
							mainView.getService().getGroupIdx(groupId)) == 1) {
						str1 = "(" + mainView.getString(R.string.temporaryGroup) + ")";
						nameView.setText(groupName + str1);
					} else if (groupId == 0xFFFFFFFEL) {
						// 未分组
						str1 = "(" + onlineUserCount + ")";
						nameView.setText(groupName + str1);
					} else {
						if(Config.showGroupUserCount()){
							nameView.setText(groupName + mainView.getService().getUserCountString(groupId));
						}else {
							nameView.setText(groupName);
						}
						// A proxy virtual group always ends with the bare name, overriding the
						// count set just above.
						if(PocEngine.GroupIsVirtualGroupByProxy(groupId)){
							nameView.setText(groupName);
						}
					}
				}

				// 设置文字大小
				if(Config.IsVersionType(525)){
					AndroidUtil.setTextSize(nameTextView, simlpeViewGroupSize);
					tp.setFakeBoldText(false);
					nameView.setTextColor(Color.BLACK);
				}

				// 分组没有监听时长
				AndroidUtil.setViewVisibility(ImageView_monitorTime,View.GONE);
				AndroidUtil.setViewVisibility(TextView_monitorTime,View.GONE);

				// 把分组信息绑定到当前列表项
				Group group = new Group();
				group.setGroupId(groupId);
				group.setGroupName(groupName);
				itemView.setTag(group);
			} else if(PocService.ShowType == 4 && Config.isSingCallModel()){
				// Only a user known to the service gets a name, icon and tag. Otherwise the row
				// shows just the defaults set above.
				long tag = PocService.singleCallIdList.get(position);
				User user = mainView.getService().getUser(tag);
				if(user != null) {
					String tagName = user.getName();
					int tagStatus = user.getStatus();
					long tagId = user.getId();
					nameView.setText(tagName);
					int tagUserType = user.getUserType();
					// Statuses 3, 2 and 1 map to icon variants 1, 2 and 0. Any other status leaves
					// the header icon unchanged.
					if (tagStatus == 3) {
						headerView.setImageResource(ArrayUtil
								.getGroupUserTypeIcon(tagUserType, 1));
					} else if (tagStatus == 2) {
						headerView.setImageResource(ArrayUtil
								.getGroupUserTypeIcon(tagUserType, 2));
					} else if (tagStatus == 1) {
						headerView.setImageResource(ArrayUtil
								.getGroupUserTypeIcon(tagUserType, 0));
					}

                    AndroidUtil.setViewVisibility(ImageView_monitorTime,
							View.GONE);
					AndroidUtil.setViewVisibility(TextView_monitorTime,
							View.GONE);
					// 隐藏复选框
					checkBox.setVisibility(View.GONE);

					// 将用户信息绑定到当前列表项
					User user2 = new User();
					user2.setId(tagId);
					user2.setStatus(tagStatus);
					user2.setName(tagName);
					itemView.setTag(user2);
				}
			}else {
				// 全呼模式特殊显示
				if (mainView.getService().isAllCallInitiator()) {

					// 第一行显示群组名称和成员数量
					if (position == 0) {
						// 显示群组图标
						if(skinType == 1) {
                            headerView.setImageResource(AndroidUtil
                                    .getDrawableResourceId("icon_group"));
                        } else {
                            headerView.setImageResource(AndroidUtil
                                    .getDrawableResourceId("group"));
                        }
						// 全呼成员总数减去已离开的成员数
						int userCount = mainView.getService()
								.getAllcallGroupUserCount() - allCallLeaveUsers.size();
						// 更新标题
						nameView.setText(mainView.getService().GetActiveGroupName()
								+ "(" + userCount + ")");
					} else if (allCallLeaveUsers.size() > 0) {
						// Row 0 is the header, so left users start at index position - 1.
						User user = allCallLeaveUsers.get(position - 1);
						int user_status = user.getStatus();
						nameView.setText(user.getName());
						// 设置用户名的颜色
						nameView.setTextColor(Color.RED);

						int userType = user.getUserType();
						int userPrivilege = user.getUserPrivilege();
						// Privilege bit 128 marks a duplex member.
						if (mainView.getService().hasGroupUserPrivilege(
								userPrivilege, 128)) {
							isDuplexImageView.setVisibility(View.VISIBLE);
						}
						if(Config.IsVersionType(525)){
							if (user_status == 3) {
								nameView.setTextColor(Color.BLACK);
								tp.setFakeBoldText(true);
                                AndroidUtil.setTextSize(nameTextView, 20);
                            } else if (user_status == 2) {
                                AndroidUtil.setTextSize(nameTextView, 16);
                                tp.setFakeBoldText(false);
                                nameView.setTextColor(Color.BLACK);
                            } else if (user_status == 1) {
                                AndroidUtil.setTextSize(nameTextView, 16);
                                tp.setFakeBoldText(false);
                                nameView.setTextColor(mainView.getColor(R.color.shallowBlack));
                            }
                        } else if(skinType == 1) {
							if (user_status == 3) {
								headerView.setImageResource(AndroidUtil
										.getDrawableResourceId("icon_user_thisgroup"));
							} else if (user_status == 2) {
								headerView.setImageResource(AndroidUtil
										.getDrawableResourceId("icon_user"));
							} else if (user_status == 1) {
								headerView.setImageResource(AndroidUtil
										.getDrawableResourceId("icon_user_offline"));
							}
						} else {
							if (user_status == 3) {
								headerView.setImageResource(ArrayUtil
										.getGroupUserTypeIcon(userType, 1));
							} else if (user_status == 2) {
								headerView.setImageResource(ArrayUtil
										.getGroupUserTypeIcon(userType, 2));
							} else if (user_status == 1) {
								headerView.setImageResource(ArrayUtil
										.getGroupUserTypeIcon(userType, 0));
							}
						}

						// 标记正在讲话的成员
						if(!mainView.getService().isHiddenSpeaker()) {
							if (mainView.getService().getSpeakerIds().contains(user.getId())) {
								// 显示正在讲话提示
								AndroidUtil.setViewVisibility(imageView_userIsSpeaking, View.VISIBLE);
							} else {
								// 隐藏正在讲话提示
								AndroidUtil.setViewVisibility(imageView_userIsSpeaking, View.GONE);
							}
						}else{
							//隐藏正在讲话标识
							AndroidUtil.setViewVisibility(imageView_userIsSpeaking, View.GONE);
						}
						itemView.setTag(user);
					}
				} else {
					// 普通模式为群组成员列表
					String id = "";
					int status = 0;
					String name = "";

					// 当前显示群组的索引
					int currentGroupIndex = mainView.getService().getShowGroupIdx();

					// 获取显示群组下的有效的组用户
					status = PocService.FilterUserList.get(position).getStatus();
					id = PocService.FilterUserList.get(position).getId()+"";
					name = PocService.FilterUserList.get(position).getName();
					// A custom name replaces the server name only when one is stored for this id.
					if(Config.needCustomUserName() && mainView.getService().getCustomNames().get(Long.parseLong(id)) != null){
						name = mainView.getService().getCustomNames().get(Long.parseLong(id));
					}

					// 获取成员置顶索引
					int currentUserIndex = AndroidUtil.loadSharedPreferences(mainView, Constant.UserTopIndex+"-"+id, 0);

					Log.i(TAG, "getView:userName:"+name+",UserTopIndex:"+currentUserIndex);
					if(currentUserIndex > 0) {
						if(skinType == 1) {
							Log.i(TAG, "getView:setTextColor:black");
							nameTextView.setTextColor(mainView.getResources().getColor(R.color.black));
						}
						itemView.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_gray"));
					}

					nameView.setText(name);
					int userType = PocService.FilterUserList.get(position).getUserType();
					int userPrivilege = PocService.FilterUserList.get(position).getUserPrivilege();
					if (mainView.getService().hasGroupUserPrivilege(
							userPrivilege, 128)) {
						isDuplexImageView.setVisibility(View.VISIBLE);
					}

					Log.i(TAG, "status:"+position+status+":"+Long.parseLong(id));
					if(Config.IsVersionType(525)){
						if (status == 3) {
							nameView.setTextColor(Color.BLACK);
							tp.setFakeBoldText(true);
                            AndroidUtil.setTextSize(nameTextView, simlpeViewGroupSize);
                        } else if (status == 2) {
                            AndroidUtil.setTextSize(nameTextView, 16);
                            tp.setFakeBoldText(false);
                            nameView.setTextColor(Color.BLACK);
                        } else if (status == 1) {
                            AndroidUtil.setTextSize(nameTextView, 16);
                            tp.setFakeBoldText(false);
                            nameView.setTextColor(mainView.getColor(R.color.shallowBlack));
                        }
                    } else if(skinType == 1) {
						if (status == 3) {
							headerView.setImageResource(AndroidUtil
									.getDrawableResourceId("icon_user_thisgroup"));
						} else if (status == 2) {
							headerView.setImageResource(AndroidUtil
									.getDrawableResourceId("icon_user"));
						} else if (status == 1) {
							headerView.setImageResource(AndroidUtil
									.getDrawableResourceId("icon_user_offline"));
						}

					} else {
						if (status == 3) {
							headerView.setImageResource(ArrayUtil
									.getGroupUserTypeIcon(userType, 1));
						} else if (status == 2) {
							headerView.setImageResource(ArrayUtil
									.getGroupUserTypeIcon(userType, 2));
						} else if (status == 1) {
							headerView.setImageResource(ArrayUtil
									.getGroupUserTypeIcon(userType, 0));
						}
                    }

					//已删除用户默认图标
					if (BuddyManager.getInstance(mainView.getService()).hasDeleteBuddy(Long.parseLong(id))){
						headerView.setImageResource(AndroidUtil
								.getDrawableResourceId("deletebuddy"));
					}

					// 屏蔽用户显示
					long userId = mainView.getService().getId();
					if(BuddyManager.getInstance(mainView.getService()).isExistBlockContact(userId, Long.parseLong(id))) {
							AndroidUtil.setViewVisibility(imageView_userIsBlock, View.VISIBLE);
					}

					// 静音用户显示
					if(BuddyManager.getInstance(mainView.getService()).isExistMuteContact(userId, Long.parseLong(id))) {
						AndroidUtil.setViewVisibility(imageView_userIsMute, View.VISIBLE);
					}

					// 标记正在讲话的成员
					if(!mainView.getService().isHiddenSpeaker()) {
						if (mainView.getService().getSpeakerIds().contains(Long.parseLong(id))) {
							// 显示正在讲话提示
							AndroidUtil.setViewVisibility(imageView_userIsSpeaking, View.VISIBLE);
						} else {
							// 隐藏正在讲话提示
							AndroidUtil.setViewVisibility(imageView_userIsSpeaking, View.GONE);
						}
					}else{
						//隐藏正在讲话标识
						AndroidUtil.setViewVisibility(imageView_userIsSpeaking, View.GONE);
					}

					// 动态显示群组成员监听时长
					if (status != 1
							&& Config.EnableSetMonitorTime()
							&& selfTimeMap.containsKey(Long.valueOf(id))
							&& mainView.getService().hasPrivilege(4194304)) {
						// 有监听时长权限显示监听时长
						AndroidUtil.setViewVisibility(ImageView_monitorTime,View.VISIBLE);
						// VP models show only the monitor-time icon, without the number.
						if(!Config.isVPModel()) {
							AndroidUtil.setViewVisibility(TextView_monitorTime, View.VISIBLE);
						}
						TextView_monitorTime.setText(selfTimeMap.get(Long.valueOf(id)) + "'");
					} else {
						// 不显示监听时长
						AndroidUtil.setViewVisibility(ImageView_monitorTime,View.GONE);
						AndroidUtil.setViewVisibility(TextView_monitorTime,View.GONE);
					}

					// 非临时组时显示复选框
					if (mainView.getService().IsTmpGroup(currentGroupIndex) == 0) {
						String finalId = id;

						checkBox.setVisibility(View.VISIBLE);
						// 多选时记录已选中成员ID列表
						if (mainView.getService().getCheckedUserIds().contains(Long.parseLong(id))) {
							// 离线成员取消选中
							if (status == 1) {
								checkBox.setChecked(false);
								// 从已选中成员ID列表中移除
								mainView.getService().getCheckedUserIds().remove(Long.parseLong(finalId));
							} else {
								checkBox.setChecked(true);
							}
						}
					}

					// 存在临时组时不显示选择框
					if (mainView.getService().HasTmpGroup()) {
						checkBox.setVisibility(View.GONE);
					}

					// 将当前成员信息绑定到item
					User user2 = new User();
					user2.setId(Long.valueOf(id));
					user2.setStatus(status);
					user2.setName(name);
					itemView.setTag(user2);
				}
			}

			// The long-click highlight overrides the backgrounds set earlier. The version 560,
			// 102, 158 and skin blocks below still run after it and can replace it.
			if (longClickPosition >= 0 && position == longClickPosition) {
				itemView.setBackgroundColor(mainView.getResources().getColor(R.color.warning));
				nameTextView.setTextColor(mainView.getResources().getColor(
						R.color.white));
			}

			if (mainView.isSmallScreen()) {
				button.setVisibility(View.GONE);
				OpenMessagePopu.setVisibility(View.GONE);
			}

			//离线屏显示
			if(Config.IsVersionType(560)){
				if (mainView.getService().isNetWorkConnected()){
					//离线背景设置为普通颜色
					if (!isBGNormal){
						itemView.setBackground(mainView.getDrawable(AndroidUtil
								.getDrawableResourceId("selector_yellow_default_light")));
						nameTextView.setTextColor(mainView.
								getResources().getColor(R.color.black));
					}
					if (position == getCount()-1){
						isBGNormal = true;
					}
				}else {
					itemView.setBackgroundColor(mainView
							.getColor(R.color.easy_offline));
					if (position == getCount()-1){
						isBGNormal = false;
					}
				}
			}

			// 换肤
			if (Config.VersionType == 102) {
				itemView.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_black"));
				nameTextView.setTextColor(mainView.getResources().getColor(R.color.white));
			}

			if (Config.VersionType == 158) {
				itemView.setBackgroundColor(mainView.getResources().getColor(R.color.white));
				nameTextView.setTextColor(mainView.getResources().getColor(R.color.black));
			}

			if(skinType == 1) {
				if (!Build.MODEL.equals("T2Pro")) {
					itemView.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_item_qixiang"));
				}

				if(Config.isQiXiangDevice()) {
					nameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}

				checkBox.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_checkbox_yellow"));
			}

			//异形平板，字体，按钮根据分组数量设置大小
			if (Config.IsPuxingVersion() || Config.isIRC590Device()){
				// Each row gets an equal share of the usable screen height minus its own padding,
				// using integer division. For example, (1280 - 40) / 5 = 248, and minus 8 + 8
				// padding that gives 232. The header, checkbox and monitor button are made square
				// at that size.
				int itemHeight = (AndroidUtil.getScreenHeightPixels(mainView) -
						AndroidUtil.getStatusBarHeight(mainView))/splitNum
						 - itemView.getPaddingTop() - itemView.getPaddingBottom();
				Log.i(TAG, "user item:height:"+itemHeight);
				if(Config.isIRC590Device()){
					nameTextView.setTextSize(60);
				}else {
					nameTextView.setTextSize(itemHeight);
				}
				AndroidUtil.updateViewSize(headerView,itemHeight, itemHeight);
				AndroidUtil.updateViewSize(checkBox,itemHeight, itemHeight);
				AndroidUtil.updateViewSize(mButton,itemHeight, itemHeight);
			}

			// Versions 601 and 605 never show the checkbox; this runs last so nothing above can
			// re-show it.
			if (Config.IsVersionType(601) || Config.IsVersionType(605)){
				checkBox.setVisibility(View.GONE);
			}
			return itemView;
		}

	}
}
