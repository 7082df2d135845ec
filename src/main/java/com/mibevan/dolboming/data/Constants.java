package com.mibevan.dolboming.data;

//전역 상수
public class Constants {
}
