package com.example.qingzhou; public class Activity_AboutUS extends androidx.appcompat.app.AppCompatActivity {}
