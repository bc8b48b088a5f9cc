package com.garberia.medixpubhd.user.entity;

//用户----对象
public class User{
	
}
