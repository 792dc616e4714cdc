package com.example.qingzhou.Activity; public class Activity_Theme_Issue extends androidx.appcompat.app.AppCompatActivity {}
