package com.welvara.autolink.ui.login.event;

//로그인화면 종료시 알릴 이벤트
public class LoginDialogFragmentDismissEvent {
}
