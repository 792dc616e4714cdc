package com.example.qingzhou; public class Activity_RealName extends androidx.appcompat.app.AppCompatActivity {}
