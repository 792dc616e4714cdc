package com.example.qingzhou; public class Activity_Invite_TiXian extends androidx.appcompat.app.AppCompatActivity {}
