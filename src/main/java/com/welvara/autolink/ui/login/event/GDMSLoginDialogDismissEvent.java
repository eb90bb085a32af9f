package com.welvara.autolink.ui.login.event;

/*
 * GDMS 로그인 다이얼로그가 닫힐 때(뒤로 가기 버튼 포함) 전달되는 이벤트
 */
public class GDMSLoginDialogDismissEvent {
}
