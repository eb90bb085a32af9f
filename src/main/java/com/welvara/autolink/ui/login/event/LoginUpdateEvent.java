package com.welvara.autolink.ui.login.event;

//로그인 정보 업데이트
public class LoginUpdateEvent {
}
